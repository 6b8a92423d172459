/*
 * Posts a SHARE_REFRESH MessageEvent on the default EventBus and immediately reports success under
 * channel code 128. It never reads the entity, so a null entity still succeeds.
 */
package com.ixratia.boss.module.common.share.channel;

import android.content.Context;

import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode;

import org.greenrobot.eventbus.EventBus;

/**
 * Share by EventBus.
 **/
public class ShareRefresh extends ShareChannel {

    public ShareRefresh(Context context) {
        super(context);
    }

    @Override void doShare() {
        EventBus.getDefault().post(new MessageEvent(MessageEventCode.SHARE_REFRESH));
        listener.onShare(128, 1);
    }
}
