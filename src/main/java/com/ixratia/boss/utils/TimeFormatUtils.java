/*
 * Formats and parses timestamps for display, mostly as Chinese relative labels such as 刚刚, n分钟前,
 * 昨天 or short dates. The relative methods compute the start of today in GMT+08:00 from the current
 * clock, compare the given time against today and yesterday, and fall back to one of the shared
 * static SimpleDateFormat fields for older times. Parsing helpers turn text into Date or
 * milliseconds, mapping empty or unparseable input to null or 0. The formatter fields are shared
 * mutable instances that every method reads.
 */
package com.ixratia.boss.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class TimeFormatUtils {
    public static final long ONE_MINUTE_MILLIS = 60 * 1000;
    public static final long ONE_HOUR_MILLIS = 60 * ONE_MINUTE_MILLIS;
    public static final long ONE_DAY_MILLIS = 24 * ONE_HOUR_MILLIS;
    public static final String YESTERDAY_TEXT = "昨天";
    public static final String TODAY_TEXT = "今天";
    public static final long THREE_MINUTES_MILLIS = 3 * ONE_MINUTE_MILLIS;
    /**
     * Ten years of 365-day years, with no leap days: 315,360,000,000 ms.
     */
    public static final long TEN_YEARS_MILLIS = 1000L * 60 * 60 * 24 * 365 * 10;
    public static final String JUST_NOW_TEXT = "刚刚";
    /**
     * mm:ss
     */
    public static SimpleDateFormat MM_SS_FORMAT = new SimpleDateFormat("mm:ss");
    /**
     * HH:mm
     */
    public static SimpleDateFormat HH_MM_FORMAT = new SimpleDateFormat("HH:mm");
    /**
     * M月d日
     */
    public static SimpleDateFormat M_D_FORMAT = new SimpleDateFormat("M月d日");

    public static SimpleDateFormat MM_DD_CN_FORMAT = new SimpleDateFormat("MM月dd日");
    /**
     * M月d日 HH:mm
     */
    public static SimpleDateFormat M_D_HH_MM_FORMAT = new SimpleDateFormat("M月d日 HH:mm");

    public static SimpleDateFormat YY_M_D_CN_FORMAT = new SimpleDateFormat("yy年M月d日");

    public static SimpleDateFormat YY_MM_DD_CN_FORMAT = new SimpleDateFormat("yy年MM月dd日");

    public static SimpleDateFormat YYYY_MM_DD_CN_FORMAT = new SimpleDateFormat("yyyy年MM月dd日");

    public static SimpleDateFormat YYYY_MM_CN_FORMAT = new SimpleDateFormat("yyyy年MM月");

    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    public static SimpleDateFormat MM_DD_FORMAT = new SimpleDateFormat("MM-dd");
    public static SimpleDateFormat DATE_MINUTE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat HTTP_DATE_FORMAT = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);

    static {
        // Static initializers run in textual order, so HTTP_DATE_FORMAT already exists when this
        // block sets its zone.
        HTTP_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
    /**
     * A single d parses one- or two-digit days and formats days without padding, e.g. "2019-01-5
     * 08:00:00".
     */
    public static SimpleDateFormat DATE_SECOND_FORMAT = new SimpleDateFormat("yyyy-MM-d HH:mm:ss");
    public static SimpleDateFormat DATE_MINUTE_FORMAT_ALT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Z reads and writes an RFC 822 offset such as +0800.
     */
    public static SimpleDateFormat ISO_8601_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    public static String parseTime(SimpleDateFormat simpleDateFormat, long time) {
        return simpleDateFormat.format(new Date(time));
    }

    public static String parseyymmddhhTime(long timeInMillis) {
        return parseTime(DATE_MINUTE_FORMAT, timeInMillis);
    }

    /**
     * Times from today (GMT+08:00) show 刚刚 under a minute, n分钟前 up to an hour, then HH:mm; earlier
     * days show M月d日. A time in the future gives a negative interval and so 刚刚. Any exception
     * yields "".
     */
    public static String newsUpdateTime(long timeInMillis_format) {
        String nowUpdateTime = "";
        try {
            long currentTime = System.currentTimeMillis();

            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int date = c.get(Calendar.DATE);
            c.clear();
            c.set(year, month, date);
            // Midnight today in GMT+08:00: clear() resets the fields but keeps the calendar's time
            // zone, so set(year, month, date) lands at 00:00 there.
            long today = c.getTimeInMillis();

            c.clear();
            c.set(Calendar.YEAR, year);
            long intervalToday = currentTime - timeInMillis_format;

            if (timeInMillis_format >= today) { //今天发布的新闻
                if (intervalToday <= ONE_HOUR_MILLIS) { //1小时之内
                    if (intervalToday < ONE_MINUTE_MILLIS) {
                        return JUST_NOW_TEXT;
                    } else {
                        // Whole minutes by integer division, e.g. 25 min 40 s ago gives "25分钟前".
                        return intervalToday / 60 / 1000 + "分钟前";
                    }
                } else {
                    nowUpdateTime = parseTime(HH_MM_FORMAT, timeInMillis_format);
                }
            } else {
                nowUpdateTime = parseTime(M_D_FORMAT, timeInMillis_format);     //几月几号
            }
        } catch (Exception e) {
        }
        return nowUpdateTime;
    }

    /**
     * Same as newsUpdateTime, except earlier days also show only HH:mm, with no date.
     */
    public static String newsUpdate(long timeInMillis_format) {
        String nowUpdateTime = "";
        try {
            long currentTime = System.currentTimeMillis();

            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int date = c.get(Calendar.DATE);
            c.clear();
            c.set(year, month, date);
            long today = c.getTimeInMillis();

            c.clear();
            c.set(Calendar.YEAR, year);
            long intervalToday = currentTime - timeInMillis_format;
            if (timeInMillis_format >= today) { //今天发布的新闻
                if (intervalToday <= ONE_HOUR_MILLIS) { //1小时之内
                    if (intervalToday < ONE_MINUTE_MILLIS) {
                        return JUST_NOW_TEXT;
                    } else {
                        return intervalToday / 60 / 1000 + "分钟前";
                    }
                } else {
                    nowUpdateTime = parseTime(HH_MM_FORMAT, timeInMillis_format);
                }
            } else {
                nowUpdateTime = parseTime(HH_MM_FORMAT, timeInMillis_format);
            }
        } catch (Exception e) {
        }
        return nowUpdateTime;
    }

    public static String formatTime(long timestamp) {
        return formatTime(timestamp, DATE_FORMAT);
    }

    /**
     * Adds two cases to the pattern of newsUpdateTime: today beyond one hour gives n小时前, and
     * yesterday gives 昨天; older times use normalSdf. Zero or less gives "".
     */
    public static String formatTime(long time, SimpleDateFormat normalSdf) {
        String nowUpdateTime = "";
        try {
            if (time <= 0) {
                return "";
            }

            long currentTime = System.currentTimeMillis();
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int date = c.get(Calendar.DATE);
            c.clear();
            c.set(year, month, date);
            long today = c.getTimeInMillis();
            long yesterday = today - ONE_DAY_MILLIS;
            c.clear();
            c.set(Calendar.YEAR, year);
            long intervalToday = currentTime - time;
            if (time >= today) { //今天发布的新闻
                if (intervalToday <= ONE_HOUR_MILLIS) { //1小时之内
                    if (intervalToday < ONE_MINUTE_MILLIS) {
                        return JUST_NOW_TEXT;
                    } else {
                        return intervalToday / 60 / 1000 + "分钟前";
                    }
                } else {
                    // Integer division truncates, e.g. 3 h 50 min ago gives "3小时前".
                    return intervalToday / ONE_HOUR_MILLIS + "小时前";
                }
            } else if (time >= yesterday) {
                return YESTERDAY_TEXT;
            } else {
                nowUpdateTime = parseTime(normalSdf, time);
            }
        } catch (Exception e) {
        }
        return nowUpdateTime;
    }

    /**
     * Gives 今天, 昨天, or M月d日 for older times, with days in GMT+08:00; zero or less gives "".
     */
    public static String newsUpDateTime(long time) {
        String nowUpdateTime = "";
        try {
            if (time <= 0) {
                return "";
            }

            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int date = c.get(Calendar.DATE);
            c.clear();
            c.set(year, month, date);
            long today = c.getTimeInMillis();
            long yesterday = today - ONE_DAY_MILLIS;
            c.clear();
            c.set(Calendar.YEAR, year);
            System.currentTimeMillis();
            if (time >= today) {    //今天发布的新闻
                return TODAY_TEXT;
            } else if (time >= yesterday) {
                return YESTERDAY_TEXT;
            } else {
                nowUpdateTime = ts2Md(time);
            }
        } catch (Exception e) {
        }
        return nowUpdateTime;
    }

    public static String getOutTime() {
        // An HTTP-style GMT date about ten years after the current clock.
        return HTTP_DATE_FORMAT.format(new Date(System.currentTimeMillis() + TEN_YEARS_MILLIS));
    }

    public static long stringToLong(String strTime) {
        return stringToLong(strTime, DATE_SECOND_FORMAT);
    }

    /**
     * Returns 0 for empty or unparseable text, which cannot be told apart from a real epoch time
     * of 0.
     */
    public static long stringToLong(String strTime, SimpleDateFormat format) {
        Date date = stringToDate(strTime, format);
        if (date == null)
            return 0;
        else {
            return dateToLong(date);
        }
    }

    public static Date stringToDate(String strTime) {
        return stringToDate(strTime, DATE_SECOND_FORMAT);
    }

    /**
     * Returns null for empty text or on a ParseException. The formats are lenient by default, so
     * out-of-range fields such as month 13 roll over instead of failing.
     */
    public static Date stringToDate(String strTime, SimpleDateFormat format) {
        if (TextUtils.isEmpty(strTime)) {
            return null;
        }
        Date date = null;
        try {
            date = format.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static synchronized long dateToLong(Date date) {
        return date == null ? 0 : date.getTime();
    }

    public static String ts2HHmm(long time) {
        return parseTime(HH_MM_FORMAT, time);
    }

    /**
     * Takes seconds, not milliseconds, and pads each part to two digits, e.g. 125 gives "02:05";
     * minutes above 99 keep all their digits, e.g. 6000 gives "100:00".
     */
    public static String ts2mmss(long time) {
        int min = (int) (time / 60);
        int se = (int) (time % 60);
        StringBuilder sb = new StringBuilder();
        if (min > 9) {
            sb.append(min);
        } else {
            sb.append(0);
            sb.append(min);
        }
        sb.append(":");
        if (se > 9) {
            sb.append(se);
        } else {
            sb.append(0);
            sb.append(se);
        }
        return sb.toString();
    }

    public static String ts2Md(long time) {
        return parseTime(M_D_FORMAT, time);
    }

    public static String ts2HHmmForS2S(String date) {
        // Text that fails to parse becomes 0, so the result is the clock time of the epoch in the
        // default zone, not an empty string.
        return ts2HHmm(dateToLong(stringToDate(date)));
    }

    public static String ts2HHmmForS2S(long date) {
        return ts2HHmm(date);
    }

    /**
     * Rewrites "yyyy-MM-d HH:mm:ss" text as "yyyy-MM-dd HH:mm", padding the day and dropping
     * seconds; "" when parsing fails.
     */
    public static String date2md(String date) {
        String dmStr = "";
        try {
            Date d = DATE_SECOND_FORMAT.parse(date);
            dmStr = DATE_MINUTE_FORMAT_ALT.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dmStr;
    }

    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        return calendar.get(Calendar.YEAR);
    }

    /**
     * The year is compared in GMT+08:00 but the text is formatted in the default zone; the current
     * year gives M月d日 and other years give yy年M月d日.
     */
    public static String ts2MdyyMd(long time) {
        Date date = new Date(time);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int currentYear = getCurrentYear();
        if (year == currentYear) {
            return parseTime(M_D_FORMAT, time);
        } else {
            return parseTime(YY_M_D_CN_FORMAT, time);
        }
    }

    public static String tsToyyyyMM(long time) {
        return parseTime(YYYY_MM_CN_FORMAT, time);
    }

    /**
     * Whether both times fall on the same calendar day in GMT+08:00.
     */
    public static boolean isSameDayOfMillis(long time1, long time2) {
        Calendar c1 = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    // Publish times of feed items, built on the methods above (GMT+08:00 days). Times are
    // milliseconds.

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
        // Start of yesterday in GMT+08:00; anything from then on, including future times, is
        // handed to formatTime for its relative labels.
        long yesterday = c.getTimeInMillis() - ONE_DAY_MILLIS;
        if (publishTime >= yesterday) {
            return formatTime(publishTime);
        }
        return ts2MdyyMd(publishTime);
    }

    /**
     * The date of a theme widget: M月d日 this year, yy年M月d日 before; zero or less gives "".
     */
    public static String getFeedThemePublish(long publishTime) {
        return publishTime <= 0 ? "" : ts2MdyyMd(publishTime);
    }

    public static String toyyyy_mm_dd(long time) {
        // The date part only, as "yyyy-MM-dd" in the default zone.
        return parseTime(DATE_FORMAT, time);
    }

    /**
     * The first millisecond of a "yyyy-MM-dd" day; 0 when the text does not parse.
     */
    public static long getTodayTime(String yyyy_mm_dd) {
        // The day is taken in the device default time zone, since DATE_FORMAT has no zone set.
        return stringToLong(yyyy_mm_dd, DATE_FORMAT);
    }
}
