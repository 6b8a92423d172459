/*
 * Sends the icon badge count in the format each recognised launcher expects. The launcher activity
 * is looked up first, and the device manufacturer picks the delivery: a content-provider call for
 * one brand, and a broadcast with brand-specific action and extras for the others. Any other
 * manufacturer gets nothing, and failures are swallowed.
 */
package com.ixratia.boss.push.vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

/**
 * Sets the number on the launcher icon through the launchers that take it by broadcast or by a
 * content provider call. Other launchers show the badge from the notification itself (see
 * BadgeUtils), so nothing is sent for them.
 */
public class BadgeHelper {

    private final Context context;

    private BadgeHelper(Context context) {
        // Only the application context is held, so a helper made from an activity does not keep
        // that activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * A new helper is created on every call; nothing is cached between calls.
     */
    public static BadgeHelper from(Context context) {
        return new BadgeHelper(context);
    }

    public void setBadgeNumber(int count) {
        ComponentName launcher = getLauncherComponent();
        // No launcher activity, nothing to badge.
        if (launcher == null) {
            return;
        }
        // The manufacturer is compared case-insensitively against the ManufacturerNames constants;
        // a device matching none of them falls through all branches.
        String brand = Build.MANUFACTURER;
        try {
            if (ManufacturerNames.BRAND_HUAWEI.equalsIgnoreCase(brand)) {
                Bundle extra = new Bundle();
                extra.putString("package", context.getPackageName());
                extra.putString("class", launcher.getClassName());
                extra.putInt("badgenumber", count);
                // Huawei takes the count through the launcher's content provider method
                // change_badge, with package, class and count in a Bundle rather than an Intent.
                context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                        "change_badge", null, extra);
            } else if (ManufacturerNames.BRAND_SAMSUNG.equalsIgnoreCase(brand)
                    || ManufacturerNames.BRAND_LG.equalsIgnoreCase(brand)) {
                // Samsung and LG share this one broadcast action and its extras.
                Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                intent.putExtra("badge_count", count);
                intent.putExtra("badge_count_package_name", context.getPackageName());
                intent.putExtra("badge_count_class_name", launcher.getClassName());
                context.sendBroadcast(intent);
            } else if (ManufacturerNames.BRAND_SONY.equalsIgnoreCase(brand)) {
                Intent intent = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
                // Sony takes the count as a string and a separate show flag, so a count of 0 or
                // less hides the badge.
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", count > 0);
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launcher.getClassName());
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(count));
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
                context.sendBroadcast(intent);
            } else if (ManufacturerNames.BRAND_VIVO.equalsIgnoreCase(brand)) {
                Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
                intent.putExtra("packageName", context.getPackageName());
                intent.putExtra("className", launcher.getClassName());
                intent.putExtra("notificationNum", count);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            // A launcher without badge support rejects the call; the badge is then left as it is.
        }
    }

    private ComponentName getLauncherComponent() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage returns null when the app has no launcher activity, which
        // setBadgeNumber treats as nothing to badge.
        return intent == null ? null : intent.getComponent();
    }
}
