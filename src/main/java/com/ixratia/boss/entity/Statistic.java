/*
 * Holds four int counters, each zero until something sets it.
 */
package com.ixratia.boss.entity;

public class Statistic {

    public int uvCount;
    public int followCount;
    public int likesCount;
    public int accessCount;
}
