package com.ixratia.boss.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether this app is in front, and whether WeChat is installed.
 */
public class AppStatusUtils {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * True unless one of this app's processes is in the foreground.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.pkgList != null) {
                for (String name : process.pkgList) {
                    if (packageName.equals(name)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static boolean isWXAppInstalled() {
        return ChannelUtils.isAppInstalled(AndroidUtils.getContext(), WECHAT_PACKAGE);
    }
}
