/*
 * Static helpers for UI and text work: an email-format check, a user-agent string built from app,
 * system and channel details, a throttle for repeated clicks, clipboard copy, dp-to-pixel and
 * screen-size lookups, and a decoder for backslash escapes. The methods do not call each other.
 * The only shared state is the static click timestamp that isFastDoubleClick reads and writes.
 */
package com.ixratia.boss.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    /**
     * Time in ms of the last click that isFastDoubleClick let through. It starts at 0 and is
     * shared by every caller in the process.
     */
    private static long lastClickTime;

    //非空校验
    public static boolean validateEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        Pattern mPattern = Pattern
            .compile("^([a-zA-Z0-9_\\-\\—\\+\\–\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\." +
                "[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-\\—\\–]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");

        //验证邮箱合法性
        Matcher m = mPattern.matcher(email);
        return m.matches();
    }

    /**
     * 获取UA信息：格式如: <code>
     * Retail-Android {包名}/{版本} (Android:{系统版本} Mobile:{机型})
     * krchannel/{渠道} krversion{版本}</code>
     *
     * @param context 上下文
     * @return 获取UA信息
     */
    synchronized public static String getUA(Context context) {
        StringBuilder builder = new StringBuilder();
        String version = SystemInfoUtils.getAppVersionName();
        final String dev = "_dev";
        // A trailing _dev is dropped so both version slots carry the plain version: 2.3.1_dev
        // becomes 2.3.1. The cut is at the first _dev, so 1_dev_dev becomes 1.
        if (version.endsWith(dev)) {
            version = version.substring(0, version.indexOf(dev));
        }
        try {
            final String app = "Retail-Android ";
            String packageName = context.getPackageName();
            builder.append(app).append(packageName).append("/")
                .append(version).append(" (Android:")
                .append(ChannelUtils.getSystemVersion()).append(" Mobile:")
                .append(ChannelUtils.getMobileModel()).append(")")
                .append(" krchannel/")
                .append(ChannelUtils.getAppChannel(context))
                .append(" krversion").append(version);
        } catch (Exception e) {
            // Whatever was partly appended before the failure is cleared first, so the shorter
            // fallback form never mixes with half a normal one.
            builder.setLength(0);
            builder.append("Retail-Android com.ixratia.boss/").append(version)
                .append(" (Android) krversion")
                .append(version);
        }
        return builder.toString().trim();
    }

    /**
     * 返回当前系统时间
     */
    public static long nowTime() {
        return System.currentTimeMillis();
    }

    /**
     * 简单判断是不是快速双击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Only a positive gap under 500 ms counts as fast, and then the timestamp is not updated,
        // so the window runs from the last accepted click. Clicks at 1000, 1300 and 1600 ms give
        // false, true, false (gaps 1000, 300, 600). A zero or negative gap counts as a normal
        // click.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 复制内容
     */
    public static void toCopy(Context context, String str) {
        ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is labelled text and replaces whatever the clipboard held.
        cmb.setPrimaryClip(ClipData.newPlainText("text",str));
    }

    /**
     * dp转px
     */
    public static int dp(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
        // 0.5 = 5 px. Density comes from AndroidUtils.getContext(), not from a passed context.
        return (int) (dp * AndroidUtils.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕高度（px）
     */
    public static int getWindowHight(Context context) {
        // Pixel size is read from the given context's resources' DisplayMetrics. The width helper
        // below works the same way with widthPixels.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getWindowWigth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Decodes Java-style escapes: backslash-u with exactly four hex digits of either case, plus
     * \t, \r, \n and \f. Any other escaped char is kept without its backslash, so \\ gives \ and
     * \b gives b. Null or empty input returns null, and malformed escapes throw
     * IllegalArgumentException.
     */
    public static String unicode2String(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        int i = 0;
        int len = string.length();
        char ch;
        StringBuffer buffer = new StringBuffer(len);
        while (i < len) {
            ch = string.charAt(i++);
            if (ch == '\\' && i >= len) {
                throw new IllegalArgumentException("Malformed escape at end of input.");
            }
            if (ch == '\\')
                switch (ch = string.charAt(i++)) {
                    case 'u':// Read the xxxx
                        int value = 0;
                        if (len - i < 4) {
                            throw new IllegalArgumentException(
                                "Malformed   \\uxxxx   encoding.");
                        }
                        for (int j = 0; j < 4; j++) {
                            ch = string.charAt(i++);
                            switch (ch) {
                                case '0':
                                case '1':
                                case '2':
                                case '3':
                                case '4':
                                case '5':
                                case '6':
                                case '7':
                                case '8':
                                case '9':
                                    // Each hex digit shifts the total left four bits and adds its
                                    // value: backslash-u followed by 0041 goes 0, 0, 4, 65, giving
                                    // 'A'.
                                    value = (value << 4) + ch - '0';
                                    break;
                                case 'a':
                                case 'b':
                                case 'c':
                                case 'd':
                                case 'e':
                                case 'f':
                                    value = (value << 4) + 10 + ch - 'a';
                                    break;
                                case 'A':
                                case 'B':
                                case 'C':
                                case 'D':
                                case 'E':
                                case 'F':
                                    value = (value << 4) + 10 + ch - 'A';
                                    break;
                                default:
                                    throw new IllegalArgumentException(
                                        "Malformed   \\uxxxx   encoding.");
                            }
                        }
                        buffer.append((char)value);
                        break;
                    case 't':
                        ch = '\t';
                        buffer.append(ch);
                        break;
                    case 'r':
                        ch = '\r';
                        buffer.append(ch);
                        break;
                    case 'n':
                        ch = '\n';
                        buffer.append(ch);
                        break;
                    case 'f':
                        ch = '\f';
                        buffer.append(ch);
                        break;
                    default:
                        buffer.append(ch);
                        break;
                }
            else {
                buffer.append(ch);
            }
        }
        return buffer.toString();
    }
}
