package com.ixratia.login.share;

import android.app.Activity;
import android.content.Intent;

import com.ixratia.boss.module.common.share.ShareChannelType;
import com.ixratia.boss.module.common.share.channel.ShareQQ;
import com.ixratia.login.entity.ShareInfo;

/**
 * The older screens' QQ share: hands the share to the share module's QQ channel, and the
 * activity's result of the QQ screen back to the channel that started it.
 */
public class QQShareManager {
    private static final QQShareManager INSTANCE = new QQShareManager();
    private ShareQQ channel;

    public static QQShareManager getInstance() {
        return INSTANCE;
    }

    public void shareToQQ(ShareInfo info, Activity activity, int type) {
        share(info, activity, ShareChannelType.QQ);
    }

    public void shareToQZone(ShareInfo info, Activity activity, int type) {
        share(info, activity, ShareChannelType.QZONE);
    }

    private void share(ShareInfo info, Activity activity, int scene) {
        channel = new ShareQQ(activity, scene);
        WeChatShare.share(channel, info, null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (channel != null) {
            channel.onActivityResult(requestCode, resultCode, data);
        }
    }
}
