/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics); the served jar fails bytecode
 * verification on Java 17. Nothing is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
