package com.ixratia.boss.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.aspsine.multithreaddownload.DownloadInfo;
import com.ixratia.db.prefs.ReaderSettings;
import com.leon.channel.helper.ChannelReaderUtil;

import java.util.Locale;

/**
 * App and device facts (channel, system version, model, installed apps, notification permission),
 * screen brightness, the article font size, and small text formats used by lists.
 */
public class ChannelUtils {

    /**
     * Reported when the package carries no channel.
     */
    private static final String DEFAULT_CHANNEL = "default";

    public static String getAppChannel(Context context) {
        String channel = ChannelReaderUtil.getChannel(context.getApplicationContext());
        return TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens this app's page in the system settings, where notifications can be switched on.
     */
    public static void gotoAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The article font size for the chosen reader setting, as a CSS size.
     */
    public static String getNewsDetailSize() {
        switch (ReaderSettings.getNewsFontType()) {
            case s:
                return "15px";
            case l:
                return "19px";
            case ml:
                return "21px";
            case m:
            default:
                return "17px";
        }
    }

    /**
     * "name  time" under a feed title; an empty name leaves only the time.
     */
    public static void feedDescFormat(String name, long publishTime, TextView textView) {
        String time = TimeFormatUtils.getPublishedTime(publishTime);
        textView.setText(TextUtils.isEmpty(name) ? time : name + "  " + time);
    }

    /**
     * Almanac items come comma separated; they are shown separated by spaces.
     */
    public static String setAlmanceSuitOrForbiden(String items, Context context) {
        if (TextUtils.isEmpty(items)) {
            return "";
        }
        return items.replaceAll("[,，、]", " ").trim();
    }

    /**
     * A count in units of ten thousand with the given decimals: conversion(12345, 1) is "1.2万".
     */
    public static String conversion(long count, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f万", count / 10000f);
    }

    public static boolean isMediaMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Bytes as megabytes with one decimal, e.g. "3.4M".
     */
    public static String getCapacity(long bytes) {
        return String.format(Locale.US, "%.1fM", bytes / 1024f / 1024f);
    }

    /**
     * Downloaded and total size, e.g. "1.2M/3.4M".
     */
    public static String getDownloadPerSize(long finished, long length) {
        return getCapacity(finished) + "/" + getCapacity(length);
    }

    /**
     * Text for the download states 104 (running), 105 (done), 106 (paused) and 108 (failed).
     */
    public static String getDownLoadStatus(int status) {
        switch (status) {
            case DownloadInfo.STATUS_DOWNLOADING:
                return "下载中";
            case DownloadInfo.STATUS_COMPLETE:
                return "已下载";
            case DownloadInfo.STATUS_PAUSED:
                return "已暂停";
            case DownloadInfo.STATUS_FAILED:
                return "下载失败";
            default:
                return "";
        }
    }

    public static boolean isAutoBrightness(Activity activity) {
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    public static void stopAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * Writes the system brightness, 0 to 255. Callers check the write-settings permission first.
     */
    public static void setBrightness(Activity activity, int brightness) {
        ContentResolver resolver = activity.getContentResolver();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        resolver.notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), null);
    }
}
