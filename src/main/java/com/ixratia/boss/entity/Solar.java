/*
 * Holds a day, month and year as three int fields, with no check on their ranges.
 */
package com.ixratia.boss.entity;

public class Solar {

    public int solarDay;
    public int solarMonth;
    public int solarYear;
}
