/*
 * Copies the entity's URL through CommonUtils.toCopy using the application context, then reports
 * success under channel code 64; a null entity reports result 4 instead.
 */
package com.ixratia.boss.module.common.share.channel;

import android.content.Context;

import com.ixratia.boss.utils.CommonUtils;

public class ShareLink extends ShareChannel {

    public ShareLink(Context context) {
        super(context.getApplicationContext());
    }

    @Override void doShare() {
        if (entity == null) {
            listener.onShare(64, 4);
            return;
        }
        CommonUtils.toCopy(context, entity.getUrl());
        listener.onShare(64, 1);
    }
}
