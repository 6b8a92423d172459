/*
 * Static helpers that report facts about the running device and app: SDK-level checks, the version
 * name and code from the package manager, the write-settings permission, the top task and running
 * services from ActivityManager, and device identifiers. Most lookups catch their own failures and
 * return a fixed fallback instead of throwing. The only shared state is the installation id that
 * getDeviceId caches on first use.
 */
package com.ixratia.boss.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.utils.device.InstallationId;

import java.util.List;

public class SystemInfoUtils {

    /**
     * Cached result of getID; empty until getDeviceId first runs.
     */
    private static String deviceId;

    /**
     * Each is* check is true on that SDK level or any later one, not only on that exact release.
     */
    public static boolean isJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isJellyBeanMR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isKitkat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isN_MR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    public static boolean isO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Falls back to "8.0" when the package lookup throws or the manifest gives an empty version
     * name.
     */
    public static String getAppVersionName() {
        String defaultVersionName = "8.0";
        Context context = AndroidUtils.getContext();
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            return TextUtils.isEmpty(packageInfo.versionName) ? defaultVersionName : packageInfo.versionName;
        } catch (Exception e) {
        }
        return defaultVersionName;
    }

    /**
     * Returns the manifest versionCode as text, or the fixed default when the code is zero or less
     * or the package is not found.
     */
    public static String getKrVersionCode() {
        Context context = KrApplication.getBaseApplication();
        PackageManager packageManager = context.getPackageManager();
        String defaultVersionCode = "16112417";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            if (packageInfo.versionCode > 0) {
                return String.valueOf(packageInfo.versionCode);
            } else {
                return defaultVersionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return defaultVersionCode;
    }

    /**
     * Only Android M and later have a runtime write-settings permission, so older levels report
     * true; a failing check also reports true.
     */
    public static boolean canWriteSystemSettings() {
        if (isM()) {
            try {
                return Settings.System.canWrite(KrApplication.getBaseApplication());
            } catch (Exception e) {
                return true;
            }
        }
        return true;
    }

    /**
     * 判断是否需要启动主页
     *
     * @return 栈顶任务只有一个Activity或不属于本应用时返回true
     */
    public static boolean shouldStartMain() {
        Context context = KrApplication.getBaseApplication();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for just the top task; an empty or null list leads to false.
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            if (taskList != null && taskList.size() != 0) {
                String packageName = context.getPackageName();
                ActivityManager.RunningTaskInfo task = taskList.get(0);
                // True when the top task holds a single activity or its root activity belongs to
                // another package.
                if (task.numActivities == 1 || !packageName.equals(task.baseActivity.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 判断某个服务是否存在
     *
     * @param className 服务名,即下面方法中的"service.getClassName()"字段
     * @return 是否存在该服务
     */
    public static boolean isServiceExisted(String className) {
        Context context = KrApplication.getBaseApplication();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for every running service the system will report.
            List<ActivityManager.RunningServiceInfo> runningServiceInfoList = am.getRunningServices(Integer.MAX_VALUE);
            final int uid = android.os.Process.myUid();
            for (ActivityManager.RunningServiceInfo service : runningServiceInfoList) {
                // Matching on this process's uid limits the check to services of this app, so
                // another app's service with the same class name does not count.
                if (service.uid == uid && service.service.getClassName().equals(className)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static String getDeviceId() {
        // Computed once and reused; an empty result is not kept, so the next call tries again.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getID(KrApplication.getBaseApplication());
        }
        return deviceId;
    }

    /**
     * 设备id，首次生成后保存在安装目录中
     */
    public static String getID(Context context) {
        // The id comes from InstallationId, which the Javadoc says is stored in the install
        // directory after the first call.
        return InstallationId.id(context);
    }

    /**
     * IMEI; "" when the system does not give it to the app.
     */
    public static String getIMEIID(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without the phone-state permission, which the
            // catch below turns into "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * WLAN MAC address; "" when the system does not give it to the app.
     */
    public static String getWLAN_MAC_ID(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // getConnectionInfo can also throw without Wi-Fi permission; any failure yields "".
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
