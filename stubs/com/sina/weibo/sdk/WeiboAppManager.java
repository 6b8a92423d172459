/*
 * Stand-in for the Weibo SDK 4.x WeiboAppManager (com.sina.weibo.sdk): finds the installed Weibo
 * app. None is installed here, so there is no app info.
 */
package com.sina.weibo.sdk;

import android.content.Context;

public class WeiboAppManager {

    private static final WeiboAppManager INSTANCE = new WeiboAppManager();

    private WeiboAppManager() {
    }

    public static WeiboAppManager getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Always null: the Weibo app is not installed.
     */
    public WbAppInfo getWbAppInfo() {
        return null;
    }

    public static class WbAppInfo {

        private String packageName;

        public String getPackageName() {
            return packageName;
        }
    }
}
