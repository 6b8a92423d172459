package com.ixratia.boss.utils;

/**
 * The stem-branch (ganzhi) name of a year.
 */
public class CalendarUtils {

    private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    /**
     * The ganzhi year of a Gregorian date, e.g. 2018-03-07 is "戊戌年". The ganzhi year starts at
     * the Start of Spring, taken as February 4, so earlier dates belong to the year before.
     */
    public static String toGanzhi(int year, int month, int day) {
        if (month < 2 || (month == 2 && day < 4)) {
            year--;
        }
        // 1984 was 甲子, the first year of a cycle.
        int offset = year - 1984;
        int stem = ((offset % 10) + 10) % 10;
        int branch = ((offset % 12) + 12) % 12;
        return STEMS[stem] + BRANCHES[branch] + "年";
    }
}
