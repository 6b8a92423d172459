package com.ixratia.login;

import android.text.TextUtils;

/**
 * The message the older screens show for a failed request: the server's own message, or one for
 * the kind of failure its code tells.
 */
public final class ApiErrors {
    private ApiErrors() {
    }

    public static String error(String msg, int code) {
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }
        // HTTP status classes 3xx to 5xx are the server's; anything else is taken as the network.
        return code >= 300 && code < 600 ? "服务器异常 正在拼命修复中" : "网络有问题，轻触屏幕刷新";
    }
}
