/*
 * Uses reflection on Activity's non-public members to make an activity translucent and to clear a
 * fixed screen orientation. convertActivityToTranslucent picks the options-based or legacy
 * convertToTranslucent call by API level, while fixScreenOrientation acts only on API 26. The
 * translucent conversions catch every Throwable, so a failure leaves the activity unchanged.
 */
package com.ixratia.boss.base.swipeback;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.pm.ActivityInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A helper class for {@link SwipeBackActivity}.
 */
public class SwipeBackUtils {

    private SwipeBackUtils() {
    }

    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            convertToTranslucentWithOptions(activity);
        } else {
            convertToTranslucentLegacy(activity);
        }
    }

    private static void convertToTranslucentLegacy(Activity activity) {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // The listener type is found by name among Activity's nested classes because it cannot
            // be referenced directly.
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz);
            method.setAccessible(true);
            // The null listener is wrapped in an Object array so invoke treats it as one null
            // argument, not as a null argument array.
            method.invoke(activity, new Object[]{null});
        } catch (Throwable t) {

        }
    }

    private static void convertToTranslucentWithOptions(Activity activity) {
        try {
            // On API 21 and above the two-argument overload also takes the activity's current
            // ActivityOptions, fetched through getActivityOptions.
            Method method = Activity.class.getDeclaredMethod("getActivityOptions");
            method.setAccessible(true);
            Object options = method.invoke(activity);

            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }

            method = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz, ActivityOptions.class);
            method.setAccessible(true);
            method.invoke(activity, null, options);
        } catch (Throwable t) {

        }
    }

    public static void fixScreenOrientation(Activity activity) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            try {
                //only for andriod 8
                Field field = Activity.class.getDeclaredField("mActivityInfo");
                field.setAccessible(true);
                ActivityInfo o = (ActivityInfo) field.get(activity);
                // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, which removes the orientation
                // lock held in the activity's info.
                o.screenOrientation = -1;
                field.setAccessible(false);
            } catch (Exception e) {
                // When the private field cannot be read, public fields of type ActivityInfo are
                // searched and the first match is changed the same way; both exceptions are then
                // printed.
                try {/*这个地方遍历所有类中的属性，并对其进行操作*/
                    for (Field field : Activity.class.getFields()) {//注意这里四 getFields()方法，而不是getDeclaredFields()。
                        if (ActivityInfo.class.getName().equals(field.getType().getName())) {
                            field.setAccessible(true);//修改这个属性的可操作性。
                            ActivityInfo o = (ActivityInfo) field.get(activity);//取得这个属性
                            o.screenOrientation = -1;
                            field.setAccessible(false);//对这个属性恢复初值。
                            break;
                        }
                    }
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
    }

}
