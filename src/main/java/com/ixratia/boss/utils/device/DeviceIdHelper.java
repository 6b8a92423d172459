/*
 * Picks a device identifier: the system ANDROID_ID when it reads back non-empty and is not in a
 * small built-in reject list, otherwise a fresh random UUID with its hyphens removed (32 hex
 * chars). The fallback differs on every call, so callers must store the result, as InstallationId
 * does.
 */
package com.ixratia.boss.utils.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 设备id工具
 */
class DeviceIdHelper {
    /** 历史黑名单id */
    private static final List<String> blacklistIds = new ArrayList<String>() {
        {
            add("9774d56d682e549c");
            add("0123456789abcdef");
        }
    };

    public static synchronized String getId(Context context) {
        String androidId = readAndroidId(context);
        if (isValidId(androidId)) {
            return androidId;
        }
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String readAndroidId(Context context) {
        String androidId;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            androidId = "";
        }
        return androidId;
    }

    private static boolean isValidId(String androidId) {
        if (TextUtils.isEmpty(androidId)) {
            return false;
        }
        // The list entries are lowercase, so the id is lowercased first so that any case matches.
        if (blacklistIds.contains(androidId.toLowerCase())) {
            return false;
        }
        return true;
    }
}
