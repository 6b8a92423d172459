// Stand-in for the logging helper (com.logger.util.LogUtils; callers of com.log.util, com.logging.util,
// com.logging.core and com.util.log.Logger use this one too): writes to android.util.Log.
package com.logger.util;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs where it was called from.
     */
    public static void e() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.e(TAG, caller.toString());
    }
}
