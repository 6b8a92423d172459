/*
 * Detects which vendor ROM the device runs and its version string, and caches both in static
 * fields after the first lookup. Each query ends in check, which on first use reads vendor system
 * properties through a getprop process, then falls back to the build display string and finally
 * the manufacturer. Later calls only compare against the cached name.
 */
package com.ixratia.boss.utils.immersive;

import android.os.Build;
import android.text.TextUtils;

import com.sina.weibo.sdk.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 获取额rom版本
 */
public class RomUtils {

    public static final String MIUI = "MIUI";
    public static final String EMUI = "EMUI";
    public static final String FLYME = "FLYME";
    public static final String OPPO = "OPPO";
    public static final String SMARTISAN = "SMARTISAN";
    public static final String VIVO = "VIVO";
    public static final String QIKU = "QIKU";// 360
    private static final String MIUI_VERSION_PROP = "ro.miui.ui.version.name";// MIUI
    private static final String EMUI_VERSION_PROP = "ro.build.version.emui";// EMUI
    private static final String OPPO_VERSION_PROP = "ro.build.version.opporom";// OPPO
    private static final String SMARTISAN_VERSION_PROP = "ro.smartisan.version";// SMARTISAN
    private static final String VIVO_VERSION_PROP = "ro.vivo.os.version";// VIVO
    /**
     * Null means detection has not run yet; check sets it and nothing resets it, so later calls
     * skip all property reads.
     */
    private static String romName = null;
    private static String romVersion = null;

    public static boolean isEmui() {
        return check(EMUI);
    }

    public static boolean isMiui() {
        return check(MIUI);
    }

    public static boolean isVivo() {
        return check(VIVO);
    }

    public static boolean isOppo() {
        return check(OPPO);
    }

    public static boolean isFlyme() {
        return check(FLYME);
    }

    /**
     * Also true when detection fell through to the manufacturer and that upper-cased value is
     * "360".
     */
    public static boolean is360() {
        return check(QIKU) || check("360");
    }

    public static boolean isSmartisan() {
        return check(SMARTISAN);
    }

    /**
     * check("") is called only to fill the cache; its boolean result is discarded.
     */
    public static String getName() {
        if (romName == null) {
            check("");
        }
        return romName;
    }

    public static String getVersion() {
        if (romVersion == null) {
            check("");
        }
        return romVersion;
    }

    /**
     * The comparison is exact and case-sensitive, which is why the manufacturer fallback is
     * upper-cased to match the constants.
     */
    public static boolean check(String rom) {
        if (romName != null) {
            return romName.equals(rom);
        }

        // The first non-empty property wins, and each probe overwrites romVersion, so it ends up
        // holding the matching property's value.
        if (!TextUtils.isEmpty(romVersion = getProp(MIUI_VERSION_PROP))) {
            romName = MIUI;
        } else if (!TextUtils.isEmpty(romVersion = getProp(EMUI_VERSION_PROP))) {
            romName = EMUI;
        } else if (!TextUtils.isEmpty(romVersion = getProp(OPPO_VERSION_PROP))) {
            romName = OPPO;
        } else if (!TextUtils.isEmpty(romVersion = getProp(VIVO_VERSION_PROP))) {
            romName = VIVO;
        } else if (!TextUtils.isEmpty(romVersion = getProp(SMARTISAN_VERSION_PROP))) {
            romName = SMARTISAN;
        } else {
            // Flyme has no property probe here; it is recognised only by its name appearing in the
            // display string, in any case.
            romVersion = Build.DISPLAY;
            if (romVersion.toUpperCase().contains(FLYME)) {
                romName = FLYME;
            } else {
                // Example: manufacturer "acme" with no matching property or display text gives
                // name "ACME" and version Build.UNKNOWN.
                romVersion = Build.UNKNOWN;
                romName = Build.MANUFACTURER.toUpperCase();
            }
        }
        return romName.equals(rom);
    }

    /**
     * Returns the first output line, or null if the process cannot be started or read, or if it
     * prints nothing.
     */
    private static String getProp(String name) {
        String line = null;
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            LogUtil.e("", "Unable to read prop " + name + "   " + ex.getMessage());
            return null;
        } finally {
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }
}
