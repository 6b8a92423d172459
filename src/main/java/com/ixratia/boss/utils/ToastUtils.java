package com.ixratia.boss.utils;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts over the application context. A new message cancels the one still on screen, and every
 * call may come from any thread: the toast itself is shown on the main thread.
 */
public class ToastUtils {

    private static Toast toast;

    public static void showMessage(int resId) {
        showMessage(AndroidUtils.getString(resId));
    }

    public static void showMessage(String message) {
        showMessage(message, Toast.LENGTH_SHORT);
    }

    /**
     * Empty text shows nothing.
     */
    public static void showMessage(final String message, final int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        AndroidUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(AndroidUtils.getContext(), message, duration);
                toast.show();
            }
        });
    }
}
