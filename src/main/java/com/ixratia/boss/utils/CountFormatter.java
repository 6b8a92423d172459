package com.ixratia.boss.utils;

import java.util.Locale;

/**
 * Counts for display: below ten thousand as they are, above in units of ten thousand with one
 * decimal, e.g. 12345 is "1.2万" and 20000 is "2万".
 */
public class CountFormatter {

    public static String format(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        String text = String.format(Locale.US, "%.1f", count / 10000f);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + "万";
    }
}
