/*
 * Turns the Weibo SDK's authorization callbacks into WeiboLoginCallback calls. A valid token is
 * stored in AccountManager and the SDK token keeper before it is passed on, and cancel and failure
 * are forwarded as they are.
 */
package com.ixratia.boss.login.callback;

import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.utils.AndroidUtils;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class WeiboAuthListener implements WbAuthListener {
    private WeiboLoginCallback listener;

    public WeiboAuthListener(WeiboLoginCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Oauth2AccessToken token) {
        // A null token, or one whose session is not valid, leads to no listener call at all.
        if (token != null && token.isSessionValid()) {
            AccountManager.getInstance().accessToken = token.getToken();
            AccessTokenKeeper.writeAccessToken(AndroidUtils.getContext(), token);
            listener.onWeiboSuccess(token.getToken(), token.getUid());
        }
    }

    @Override
    public void cancel() {
       listener.onWeiboCancel();
    }

    @Override
    public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
        listener.onWeiboFailure();
    }

}
