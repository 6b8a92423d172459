/*
 * Stand-in for the Weibo SDK 4.x entry point WbSdk (com.sina.weibo.sdk). The served 11.x has
 * another API. The Weibo app cannot be had here: it always counts as not installed.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    public static void install(Context context, AuthInfo authInfo) {
    }

    public static boolean isWbInstall(Context context) {
        return false;
    }
}
