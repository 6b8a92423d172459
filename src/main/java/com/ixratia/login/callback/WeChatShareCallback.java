package com.ixratia.login.callback;

/**
 * What the older screens hear back from the share panel and the WeChat share: a share that went
 * through or failed, and the panel's refresh button.
 */
public interface WeChatShareCallback {
    void onWeChatSuccess(String first, String second);

    void onWeChatFailure(String errorMsg);

    void onWeChatSuccess();

    void onRefresh();
}
