/*
 * Stand-in for the Weibo SDK 4.x AuthInfo (com.sina.weibo.sdk.auth): the app key, redirect URL
 * and scope handed to WbSdk.install. Nothing reads them here.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
