package com.ixratia.boss.module.common.log;

import android.util.Log;

/**
 * Error log of the app: page load failures, request errors, database faults. Lines stay on the
 * device (the system log); nothing is sent anywhere.
 */
public final class SlsLogger {

    private static final String TAG = "SlsLogger";

    private SlsLogger() {
    }

    public static void log(String content) {
        Log.w(TAG, String.valueOf(content));
    }
}
