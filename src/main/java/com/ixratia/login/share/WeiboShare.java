package com.ixratia.login.share;

import android.app.Activity;

import com.ixratia.boss.module.common.share.channel.ShareWB;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.ixratia.login.entity.ShareInfo;

/**
 * The older screens' Weibo share: hands the share to the share module's Weibo channel.
 */
public class WeiboShare {
    private static final WeiboShare INSTANCE = new WeiboShare();

    public static WeiboShare getInstance() {
        return INSTANCE;
    }

    public void share(ShareInfo info, Activity activity) {
        WeChatShare.share(new ShareWB(activity), info, null);
    }

    /**
     * The Weibo channel shares through the SDK's share handler, which brings its results back to
     * the share screen itself, so no older share API is registered here.
     */
    public IWeiboShareAPI getShareAPI() {
        return null;
    }

    /**
     * Results of the older API: none come, since no such API is registered (see getShareAPI).
     */
    public void handleResponse(BaseResponse response) {
    }
}
