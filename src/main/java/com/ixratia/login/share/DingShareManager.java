/*
 * Shares a page to DingTalk as a web page message through the DingTalk SDK. If DingTalk is not
 * installed, it only shows a toast.
 */
package com.ixratia.login.share;

import android.app.Activity;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.ixratia.boss.R;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.login.entity.ShareInfo;

/**
 * The older screens' DingTalk share: sends the page as a web page message through the DingTalk
 * SDK; its answer comes back to {@link com.ixratia.boss.ddshare.DDShareActivity}.
 */
public class DingShareManager {
    /**
     * One shared instance that keeps no state between shares.
     */
    private static final DingShareManager INSTANCE = new DingShareManager();

    public static DingShareManager getInstance() {
        return INSTANCE;
    }

    public void shareToDD(ShareInfo info, Activity activity, int type) {
        // A new SDK API is made for each share, bound to the activity that asked.
        IDDShareApi api = DDShareApiFactory.createDDShareApi(activity, "YOUR_DINGTALK_APP_ID", false);
        if (!api.isDDAppInstalled()) {
            ToastUtils.showMessage(R.string.sdk_app_not_install_dd);
            return;
        }
        // The link goes in the web page part; the title, text and thumbnail go in the media
        // message that wraps it.
        DDWebpageMessage page = new DDWebpageMessage();
        page.mUrl = info.url;
        DDMediaMessage message = new DDMediaMessage(page);
        message.mTitle = info.title;
        message.mContent = info.text;
        message.mThumbUrl = info.logoUrl;
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = message;
        // The result does not come back here but to DDShareActivity.
        api.sendReq(req);
    }
}
