/*
 * Stand-in for the Weibo SDK 4.x SsoHandler (com.sina.weibo.sdk.auth.sso): Weibo login. The Weibo
 * app cannot be had here, so a login fails at once through the caller's listener.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        listener.onFailure(new WbConnectErrorMessage("Weibo is not installed"));
    }

    /**
     * No login is ever handed to Weibo, so there is no result to take.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
