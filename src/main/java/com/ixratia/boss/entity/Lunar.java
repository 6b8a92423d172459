/*
 * Lunar year, month and day with a leap flag, as plain fields.
 */
package com.ixratia.boss.entity;

/**
 * @description 公历对应的农历的月和天 和是否有闰年
 */
public class Lunar {
    public int lunarMonth, lunarDay, lunarYear;
    public boolean isleap;
}
