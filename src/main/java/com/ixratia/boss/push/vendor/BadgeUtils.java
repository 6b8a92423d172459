/*
 * Sets the app icon badge count by reaching, through reflection, into a non-standard field of a
 * Notification and calling its setMessageCount.
 */
package com.ixratia.boss.push.vendor;

import android.app.Notification;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 标注角标
 */
public class BadgeUtils {
    /**
     * 通过反射 Notification 的 extraNotification 字段设置角标数量
     */
    public static void setBadgeNumber(Notification notifiation, int count) {
        try {
            // If the Notification class has no extraNotification field, this throws, and the count
            // is skipped after the stack trace is printed.
            Field field = notifiation.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notifiation);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
