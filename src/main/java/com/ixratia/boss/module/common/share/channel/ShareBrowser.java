/*
 * Opens the entity's URL in whatever app handles an ACTION_VIEW intent. It reports result 1 under
 * channel code 256 once the activity starts, and result 4 when the entity is null or the launch
 * throws.
 */
package com.ixratia.boss.module.common.share.channel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 分享到手机里安装的浏览器
 */
public class ShareBrowser extends ShareChannel {

    public ShareBrowser(Context context) {
        super(context);
    }

    @Override void doShare() {
        if (entity == null) {
            listener.onShare(256, 4);
            return;
        }

        try {
            Uri uri = Uri.parse(entity.getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            listener.onShare(256, 4);
            return;
        }

        listener.onShare(256, 1);
    }
}
