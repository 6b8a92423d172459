package com.ixratia.boss.module.common.share.channel;

import android.content.Context;

import com.ixratia.boss.entity.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Share by EventBus.
 **/
public class ShareRefresh extends ShareChannel {

    public ShareRefresh(Context context) {
        super(context);
    }

    /**
     * Ignores the entity and always reports success right after posting the event.
     */
    @Override void doShare() {
        EventBus.getDefault().post(new MessageEvent(1067));
        listener.onShare(128, 1);
    }
}
