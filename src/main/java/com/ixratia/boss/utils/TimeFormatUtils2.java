package com.ixratia.boss.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Publish times of feed items, built on TimeFormatUtils (GMT+08:00 days). Times are milliseconds.
 */
public class TimeFormatUtils2 {

    /**
     * 刚刚, n分钟前 or n小时前 today, 昨天 for yesterday, then M月d日 this year and yy年M月d日 before.
     * Zero or less gives "".
     */
    public static String getPublishedTime(long publishTime) {
        if (publishTime <= 0) {
            return "";
        }
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DATE);
        c.clear();
        c.set(year, month, date);
        long yesterday = c.getTimeInMillis() - TimeFormatUtils.ONE_DAY_MILLIS;
        if (publishTime >= yesterday) {
            return TimeFormatUtils.formatTime(publishTime);
        }
        return TimeFormatUtils.ts2MdyyMd(publishTime);
    }

    /**
     * The date of a theme widget: M月d日 this year, yy年M月d日 before; zero or less gives "".
     */
    public static String getFeedThemePublish(long publishTime) {
        return publishTime <= 0 ? "" : TimeFormatUtils.ts2MdyyMd(publishTime);
    }

    public static String toyyyy_mm_dd(long time) {
        return TimeFormatUtils.parseTime(TimeFormatUtils.DATE_FORMAT, time);
    }

    /**
     * The first millisecond of a "yyyy-MM-dd" day; 0 when the text does not parse.
     */
    public static long getTodayTime(String yyyy_mm_dd) {
        return TimeFormatUtils.stringToLong(yyyy_mm_dd, TimeFormatUtils.DATE_FORMAT);
    }
}
