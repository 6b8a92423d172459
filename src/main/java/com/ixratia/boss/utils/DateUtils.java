package com.ixratia.boss.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for the daily share card.
 */
public class DateUtils {

    /**
     * e.g. "2018.03".
     */
    public static String getCurrentYearMonth(Date date) {
        return new SimpleDateFormat("yyyy.MM", Locale.US).format(date);
    }

    /**
     * dayOfWeek as Calendar.DAY_OF_WEEK, 1 (Sunday) to 7; gives 周一 ... 周六, 周天.
     */
    public static String getCurrentWeek(int dayOfWeek) {
        return WeekDateUtils.int2Week(dayOfWeek - 1);
    }
}
