package com.ixratia.boss.entity;

/**counters 的数量*/
public class Count {

    /**
     * Zero when the field is absent.
     */
    public int total_items;
}
