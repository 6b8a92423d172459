/*
 * Calendar helpers for day and weekday checks, all in the device default time zone. Weekdays use a
 * 0-based index with Sunday as 0, which long2Week and long2Daily produce and int2Week turns into a
 * Chinese label. long2Daily writes year, 1-based month, day and weekday into a caller-supplied map
 * under the key constants. isIntervalDays checks whether two millisecond times lie within a number
 * of days.
 */
package com.ixratia.boss.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class WeekDateUtils {
    public static final String WEEK_KEY = "week";
    public static final String DATE_DAY_KEY = "date_day";
    public static final String DATE_YEAR_KEY = "date_year";
    public static final String DATE_MONTH_KEY = "date_month";

    /**
     * Non-positive input is never today; otherwise the year and day-of-year are compared with the
     * current clock.
     */
    public static boolean isToday(long timeInMillis) {
        if (timeInMillis <= 0) {
            return false;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = new Date(timeInMillis);
            calendar.setTime(date);

            Calendar calendar2 = Calendar.getInstance();
            Date date2 = new Date();
            calendar2.setTime(date2);


            int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            int dayOfYear2 = calendar2.get(Calendar.DAY_OF_YEAR);
            return calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && dayOfYear == dayOfYear2;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int long2Week(long timeInMillis) {
        if (timeInMillis <= 0) {
            return 0;
        }
        int week = 0;
        try {
            Calendar calendarTemp = Calendar.getInstance();
            Date date = new Date(timeInMillis);
            calendarTemp.setTime(date);
            // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so subtracting one gives 0 to 6 as
            // int2Week expects.
            int week_index = calendarTemp.get(Calendar.DAY_OF_WEEK);
            week = week_index - 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (week < 0) {
            week = 0;
        }
        return week;
    }

    @androidx.annotation.NonNull
    public static Map<String, Integer> long2Daily(long timeInMillis, @androidx.annotation.NonNull Map<String, Integer> dateInfo) {
        long currentTime = timeInMillis;
        if (timeInMillis <= 0) {
            currentTime = System.currentTimeMillis();
        }
        try {
            Calendar calendarTemp = Calendar.getInstance();
            Date date = new Date(currentTime);
            calendarTemp.setTime(date);
            int week_index = calendarTemp.get(Calendar.DAY_OF_WEEK);
            int week = week_index - 1;

            if (week < 0) {
                week = 0;
            }

            int year = calendarTemp.get(Calendar.YEAR);
            int month_index = calendarTemp.get(Calendar.MONTH);
            // Calendar months are 0-based, so January is stored as 1.
            int month = month_index + 1;
            int day = calendarTemp.get(Calendar.DAY_OF_MONTH);

            dateInfo.put(WEEK_KEY, week);
            dateInfo.put(DATE_YEAR_KEY, year);
            dateInfo.put(DATE_MONTH_KEY, month);
            dateInfo.put(DATE_DAY_KEY, day);
        } catch (Exception e) {
        }

        return dateInfo;
    }

    public static String int2Week(int weekInt) {
        switch (weekInt) {
            case 0:
                return "周天";
            case 1:
                return "周一";
            case 2:
                return "周二";
            case 3:
                return "周三";
            case 4:
                return "周四";
            case 5:
                return "周五";
            case 6:
                return "周六";
            default:
                // Any value outside 0 to 6 falls back to the Sunday label.
                return "周天";
        }
    }

    //查看传入的两个时间是否在某个天数内
    public static boolean isIntervalDays(int sDays, long timeMinInMillis, long timeMaxInMillis) {
        boolean isValid = false;
        if (sDays >= 0 && timeMinInMillis >= 0 && timeMaxInMillis >= 0) {
            long interval = timeMaxInMillis - timeMinInMillis;
            // The 24L makes the product long; with an int, 30 days (2,592,000,000 ms) would
            // overflow past 2,147,483,647.
            long daysDividMills = sDays * 24L * 60 * 60 * 1000;
            if (interval <= daysDividMills) {
                isValid = true;
            }
        }
        return isValid;
    }
}
