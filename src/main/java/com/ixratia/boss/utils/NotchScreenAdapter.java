/*
 * Lets a full-screen Activity draw into the display notch area, with adapter as the single entry
 * point. It does nothing below Android 8.0, or when isFullScreen finds no full-screen flag or
 * theme. On Android 9.0 and later it sets the short-edges cutout mode when the decor view reports
 * a DisplayCutout. On 8.x it identifies the vendor ROM from system properties, cached in
 * cachedRom, and uses reflection into vendor classes to detect a notch and add vendor window
 * flags. Every reflective call catches its own failures and treats them as no notch or no change.
 */
package com.ixratia.boss.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 刘海屏适配
 */

public class NotchScreenAdapter {

    /** 华为刘海屏全屏显示FLAG，Window添加该FLAG表示应用使用刘海屏区域 */
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    /**
     * These system properties are read through getprop; getRomName treats a non-empty value of one
     * as proof of that ROM.
     */
    private static final String MIUI_VERSION_PROP = "ro.miui.ui.version.name";
    private static final String EMUI_VERSION_PROP = "ro.build.version.emui";
    private static final String OPPO_VERSION_PROP = "ro.build.version.opporom";
    private static final String VIVO_VERSION_PROP = "ro.vivo.os.version";

    private static final String ROM_MIUI = "MIUI";
    private static final String ROM_EMUI = "EMUI";
    private static final String ROM_OPPO = "OPPO";
    private static final String ROM_VIVO = "VIVO";
    private static final String ROM_UNKNOWN = "UNKNOW";

    /**
     * Holds the getRomName result for the rest of the process. ROM_UNKNOWN is non-empty and is
     * cached too, so the properties are read only on the first call.
     */
    private static String cachedRom;

    /**
     * 全面屏适配
     *
     * @param activity Activity
     */
    public static void adapter(Activity activity) {
        // Because of this check, the vendor branch below only runs on API 26 and 27.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // 非全屏下, 不考虑绘制到耳朵区
        if (!isFullScreen(activity)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // Android 9.0 及以上使用原生API
            if (hasDisplayCutout(activity)) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES 模式下，内容会延伸到耳朵区
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(attributes);
            }
        } else {
            // For ROM_MIUI and ROM_EMUI the vendor flag is added only after that vendor's notch
            // check returns true; ROM_UNKNOWN reaches default and leaves the window as it is.
            switch (getRomName()) {
                case ROM_MIUI:
                    if (hasXiaomiNotch(activity)) {
                        applyExtraFlags(activity);
                    }
                    break;
                case ROM_EMUI:
                    if (hasHuaweiNotch(activity)) {
                        applyHuaweiNotchFlag(activity);
                    }
                    break;
                case ROM_OPPO:
                    hasOppoNotch(activity);
                    break;
                case ROM_VIVO:
                    hasVivoNotch(activity);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Any one of three signals counts as full screen, checked in this order: the window's
     * FLAG_FULLSCREEN, the decor view's SYSTEM_UI_FLAG_FULLSCREEN, then the theme's
     * windowFullscreen attribute.
     */
    private static boolean isFullScreen(Activity activity) {
        // Activity设置全屏样式, 或是隐藏了状态栏, 则表示绘制到耳朵区
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            return true;
        }
        if ((activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN) {
            return true;
        }
        // The theme value counts only when it resolves to a boolean that is true; a missing
        // attribute, or one of another type, gives false.
        TypedValue decorWindowFocus = new TypedValue();
        TypedArray decorTypedArray = activity.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.windowFullscreen});
        decorTypedArray.getValue(0, decorWindowFocus);
        decorTypedArray.recycle();
        return decorWindowFocus.type == TypedValue.TYPE_INT_BOOLEAN && decorWindowFocus.data != 0;
    }

    /**
     * Probes the properties in a fixed order and the first non-empty one wins, so a device that
     * sets both EMUI_VERSION_PROP and MIUI_VERSION_PROP is reported as ROM_EMUI.
     */
    private static String getRomName() {
        if (!TextUtils.isEmpty(cachedRom)) { // 已确定手机类型
            return cachedRom;
        }
        String systemProperty = getSystemProperty(EMUI_VERSION_PROP);
        if (!TextUtils.isEmpty(systemProperty)) {
            cachedRom = ROM_EMUI;
            return cachedRom;
        }
        systemProperty = getSystemProperty(MIUI_VERSION_PROP);
        if (!TextUtils.isEmpty(systemProperty)) {
            cachedRom = ROM_MIUI;
            return cachedRom;
        }
        systemProperty = getSystemProperty(OPPO_VERSION_PROP);
        if (!TextUtils.isEmpty(systemProperty)) {
            cachedRom = ROM_OPPO;
            return cachedRom;
        }
        systemProperty = getSystemProperty(VIVO_VERSION_PROP);
        if (!TextUtils.isEmpty(systemProperty)) {
            cachedRom = ROM_VIVO;
            return cachedRom;
        }
        cachedRom = ROM_UNKNOWN;
        return cachedRom;
    }

    /**
     * Runs the getprop command and returns the first line it prints, or null if starting or
     * reading the process throws IOException. An unset property gives null or an empty line, and
     * callers treat both as absent through TextUtils.isEmpty.
     */
    private static String getSystemProperty(String property) {
        BufferedReader reader = null;
        java.lang.Process process = null;
        String line;
        try {
            process = Runtime.getRuntime().exec("getprop " + property);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = reader.readLine(); // 读取getprop的输出
            reader.close();
            return line; // 直接返回数据
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close(); // 最后关闭流
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * android P 全面屏检测
     */
    @TargetApi(Build.VERSION_CODES.P)
    private static boolean hasDisplayCutout(Activity activity) {
        View decorView = activity.getWindow().getDecorView(); // 判断是否有DisplayCutout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getRootWindowInsets is null until the view is attached to a window, so calling
            // adapter before attachment reads as no cutout and leaves the window unchanged.
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            return windowInsets != null && windowInsets.getDisplayCutout() != null;
        } else {
            return false;
        }
    }

    /**
     * Loads the vendor notch utility through the Activity's class loader and invokes
     * hasNotchInScreen with the Class object as receiver, which reflection ignores for a static
     * method. Any load, lookup or call failure is logged or swallowed and reported as no notch.
     */
    private static boolean hasHuaweiNotch(Activity activity) {
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class notchSize = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = notchSize.getMethod("hasNotchInScreen");
            return (boolean) method.invoke(notchSize);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } catch (Throwable e) {
            // 其它错误同样视为没有刘海
        }
        return false;
    }

    /**
     * Wraps the window's current LayoutParams object in the vendor LayoutParamsEx and calls
     * addHwFlags on it with FLAG_NOTCH_SUPPORT; a missing class or method only prints the stack
     * trace.
     */
    private static void applyHuaweiNotchFlag(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查该设备是否含有刘海
     *
     * @param activity Activity
     * @return boolean
     */
    private static boolean hasXiaomiNotch(Activity activity) {
        // result stays 0 on every failure path, so a notch is reported only when the property
        // reads back as exactly 1.
        int result = 0;
        try {
            ClassLoader cl = activity.getClassLoader();
            // getInt is looked up with a single String parameter and invoked with the one property
            // name held in params.
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] typeParams = new Class[1];
            typeParams[0] = String.class;
            //反射的方法
            Method getInt = SystemProperties.getMethod("getInt", typeParams);
            //方法的参数
            Object[] params = new Object[1];
            params[0] = "ro.miui.notch";
            Object invoke = getInt.invoke(SystemProperties, params);
            result = (int) invoke;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result == 1;
    }

    /**
     * 小米刘海屏: 允许内容绘制到刘海区
     */
    private static void applyExtraFlags(Activity activity) {
        //获取窗口方法
        try {
            // addExtraFlags is looked up on the Window class and invoked on this Activity's window
            // with the three combined bits; any failure only prints the stack trace.
            Window window = activity.getWindow();
            Class c = Window.class;
            //获取方法
            Method addExtraFlags = c.getMethod("addExtraFlags", int.class);
            //7 0 0
            int flagSimmersive = 0x00000100 | 0x00000200 | 0x00000400;
            //执行方法
            addExtraFlags.invoke(window, flagSimmersive);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OPPO 检测刘海屏
     */
    private static boolean hasOppoNotch(Activity activity) {
        // Reports a notch when the package manager lists the vendor heteromorphism feature,
        // without any reflection.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * VIVO 检测刘海屏
     */
    private static final int NINE_NOTCH = 0x00000020;
    private static final int UNUSED = 0x00000008;

    /**
     * Calls FtFeature.isFeatureSupport with NINE_NOTCH through reflection; a failure of any kind,
     * errors included, returns false.
     */
    private static boolean hasVivoNotch(Activity activity) {
        try {
            Class FtFeature = activity.getClassLoader().loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            return (boolean) method.invoke(FtFeature, NINE_NOTCH);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 其它错误同样视为没有刘海
        }
        return false;
    }

    private static void applyUnusedNotch(Activity activity) {

    }

}
