/*
 * Controls the status bar for an Activity: icon darkness, background color, translucency and
 * padding for content drawn beneath it. setStatusBarMode sets icon darkness. On API 23 and up it
 * uses the platform light-status-bar flag; below that it uses a vendor path chosen through
 * RomUtils. It falls back to a fixed bar color when no path succeeds or the device's Build.ID is
 * in the built-in list. The padding helpers and both custom views in this package take their
 * offset from getStatusBarHeight.
 */
package com.ixratia.boss.utils.immersive;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import com.ixratia.boss.utils.SystemInfoUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 状态栏工具
 */
public class StatusBarUtils {
    /**
     * Maps a property key to the values that skip icon darkening. The static block below fills it
     * once with a single Build.ID.
     */
    private static Map<String, List<String>> whitelistByKey = new HashMap<String, List<String>>();

    private static final String BUILD_ID_KEY = "BUILD.ID";

    static {
        List<String> buildIdList = new ArrayList<String>();
        buildIdList.add("FEXCNFN5601405237S");
        whitelistByKey.put(BUILD_ID_KEY, buildIdList);
    }

    /**
     * A missing key or a null list counts as not listed. Matching uses equals, so it is exact and
     * case-sensitive.
     */
    private static boolean isWhitelisted(String key, String value) {
        if (!whitelistByKey.containsKey(key)) {
            return false;
        }
        List<String> values = whitelistByKey.get(key);
        if (values == null) {
            return false;
        }
        return values.contains(value);
    }

    public static void setStatusBarMode(Context context, boolean isDark) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!isWhitelisted(BUILD_ID_KEY, Build.ID)) {
                if (!applyStatusBarMode(activity, isDark)) {
                    StatusBarUtils.setStatusBarColor(activity, Color.parseColor("#717171"));
                }
            } else {
                StatusBarUtils.setStatusBarColor(activity, Color.parseColor("#717171"));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean applyStatusBarMode(Activity activity, boolean isDark) {
        // On API 23 and up the platform path is always taken and the vendor checks are never
        // reached. Below that, the first RomUtils check that is true wins. No match returns false,
        // so the caller sets the fallback color.
        if (activity != null && SystemInfoUtils.isLollipop()) {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                return setMarshmallowDarkIcons(activity, isDark);
            }
            if (RomUtils.isMiui()) {
                return setMiuiDarkIcons(activity, isDark);
            }
            if (RomUtils.isFlyme()) {
                return setFlymeDarkIcons(activity, isDark);
            }
            if (RomUtils.isOppo()) {
                return setOppoDarkIcons(activity, isDark);
            }
        }
        return false;
    }

    /**
     * 修改MaterialDesign系统状态栏的方法
     */
    private static boolean setMarshmallowDarkIcons(Activity activity, boolean isDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null) {
            Window window = activity.getWindow();
            // The light-status-bar flag only takes effect when the window draws the bar background
            // and the status bar is not translucent, so both flags are set first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int flags = window.getDecorView().getSystemUiVisibility();
            // true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (dark icons); false clears only that bit
            // and keeps every other visibility flag.
            int flagsNew = isDark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR :
                flags & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            if (flagsNew != flags) {
                window.getDecorView().setSystemUiVisibility(flagsNew);
            }
            return true;
        }
        return false;
    }

    /**
     * 设置小米状态栏
     */
    private static boolean setMiuiDarkIcons(Activity activity, boolean isDark) {
        if (activity == null) {
            return false;
        }
        // The vendor class is loaded by name through reflection. Its static flag is passed as the
        // mask of setExtraFlags and, when isDark is true, also as the value, so only that bit is
        // set or cleared. Any missing class, field or method returns false, which leads the caller
        // to the fallback color.
        Class<? extends Window> aClass = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field extraFlagField = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = extraFlagField.getInt(layoutParams);
            Method extraFlagMethod = aClass.getMethod("setExtraFlags", int.class, int.class);
            extraFlagMethod.invoke(activity.getWindow(), isDark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置魅族状态栏
     */
    private static boolean setFlymeDarkIcons(Activity activity, boolean isDark) {
        if (activity == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // getDeclaredField searches only the runtime LayoutParams class itself, so where these
            // fields are absent it throws and the method returns false.
            Field darkFlag = lp.getClass().getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            darkFlag.setAccessible(true);
            int bit = darkFlag.getInt(lp);
            Field meizuFlags = lp.getClass().getDeclaredField("meizuFlags");
            meizuFlags.setAccessible(true);
            int value = meizuFlags.getInt(lp);
            if (isDark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            // Attributes are written back only on a real change, so repeating the same isDark does
            // nothing.
            if (value != meizuFlags.getInt(lp)) {
                meizuFlags.setInt(lp, value);
                activity.getWindow().setAttributes(lp);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置Oppo 状态栏
     */
    private static boolean setOppoDarkIcons(Activity activity, boolean isDark) {
        if (activity != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int flags = window.getDecorView().getSystemUiVisibility();
            // 0x10：OPPO 深色状态栏图标标志
            int flagsNew = isDark ? flags | 0x10 :
                flags & (~0x10);
            // The view is touched only when the flags change. true is returned without checking
            // that the bit took effect.
            if (flagsNew != flags) {
                window.getDecorView().setSystemUiVisibility(flagsNew);
            }
            return true;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        // Does nothing for a null activity or when SystemInfoUtils.isLollipop() is false.
        if (activity != null && SystemInfoUtils.isLollipop()) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setTranslucentStatus(Activity activity) {
        if (activity != null && SystemInfoUtils.isLollipop()) {
            Window window = activity.getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // This replaces the whole flag set, which clears any light-status-bar bit set earlier,
            // so call it before setStatusBarMode. LAYOUT_FULLSCREEN lets content draw under the
            // transparent bar.
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static int getStatusBarHeight(Context context) {
        if (SystemInfoUtils.isLollipop()) {
            int statusBarHeight = 0;
            // Looks up the platform dimen status_bar_height by name. It returns 0 when no id is
            // found or SystemInfoUtils.isLollipop() is false, so callers then add no padding.
            int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(
                    resourceId);
            }
            return statusBarHeight;
        }
        return 0;
    }

    /**
     * Pushes targetView down by the status-bar height once, just before its next draw. It requires
     * a non-null view, an Activity context and SystemInfoUtils.isLollipop(). The height is added
     * to the existing top padding, so a second call, or use on the padded views in this package,
     * adds it twice.
     */
    public static void enableAdjustment(final View targetView, final Context context,
                                        boolean isTranslucentStatus) {
        if (targetView != null && SystemInfoUtils.isLollipop() && context instanceof Activity) {
            if (isTranslucentStatus) {
                setTranslucentStatus((Activity) context);
            }
            targetView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first so the padding is applied only once.
                        targetView.getViewTreeObserver().removeOnPreDrawListener(this);
                        targetView.setPadding(
                            targetView.getPaddingLeft(),
                            targetView.getPaddingTop() + getStatusBarHeight(context),
                            targetView.getPaddingRight(),
                            targetView.getPaddingBottom());
                        targetView.requestLayout();
                        // Returning false cancels this frame, so the view is not drawn before the
                        // requested layout applies the new padding.
                        return false;
                    }
                }
            );
        }
    }

    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Acts on the first child of the content frame, which is cast to ViewGroup and must be
            // one. With no children, nothing changes.
            ViewGroup winContent = (ViewGroup) activity.findViewById(android.R.id.content);
            if (winContent.getChildCount() > 0) {
                ViewGroup rootView = (ViewGroup) winContent.getChildAt(0);
                if (rootView != null) {
                    rootView.setFitsSystemWindows(fitSystemWindows);
                }
            }
        }
    }


}
