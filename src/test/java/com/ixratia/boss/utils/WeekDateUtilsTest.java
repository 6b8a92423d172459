/*
 * Checks WeekDateUtils and DateUtils against two known days: a Monday and the Sunday that ends its
 * week. It runs as plain JUnit, with no Android runner.
 */
package com.ixratia.boss.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The date texts of the daily share card and the almanac: Calendar counts Sunday as 1 and January as 0. */
public class WeekDateUtilsTest {

    @Test
    public void dateIsNamedByItsWeekdayAndMonth() {
        // Noon keeps each instant twelve hours from either midnight in the default time zone.
        Calendar monday = new GregorianCalendar(2018, Calendar.MARCH, 5, 12, 0);
        Calendar sunday = new GregorianCalendar(2018, Calendar.MARCH, 11, 12, 0);
        assertEquals("周一", WeekDateUtils.int2Week(WeekDateUtils.long2Week(monday.getTimeInMillis())));
        assertEquals("周天", WeekDateUtils.int2Week(WeekDateUtils.long2Week(sunday.getTimeInMillis())));
        // getCurrentWeek takes Calendar's own DAY_OF_WEEK, which is 2 for Monday and 1 for Sunday.
        assertEquals("周一", DateUtils.getCurrentWeek(monday.get(Calendar.DAY_OF_WEEK)));
        assertEquals("周天", DateUtils.getCurrentWeek(sunday.get(Calendar.DAY_OF_WEEK)));
        // The month is 1-based and zero-padded: Calendar's 2 for March becomes 03.
        assertEquals("2018.03", DateUtils.getCurrentYearMonth(monday.getTime()));

        Map<String, Integer> daily = WeekDateUtils.long2Daily(monday.getTimeInMillis(), new HashMap<String, Integer>());
        assertEquals(Integer.valueOf(2018), daily.get(WeekDateUtils.DATE_YEAR_KEY));
        // The map holds the month as 3, not Calendar's 2, and numbers the weekday with Monday as
        // 1, where Calendar has 2.
        assertEquals(Integer.valueOf(3), daily.get(WeekDateUtils.DATE_MONTH_KEY));
        assertEquals(Integer.valueOf(5), daily.get(WeekDateUtils.DATE_DAY_KEY));
        assertEquals(Integer.valueOf(1), daily.get(WeekDateUtils.WEEK_KEY));
    }
}
