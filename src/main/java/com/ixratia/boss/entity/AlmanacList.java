package com.ixratia.boss.entity;

import java.util.List;

/**
 * One page of Almanac items plus paging cursors and totals.
 */
public class AlmanacList {
    public int current, first, before, next, last, limit, total_pages, total_items;
    public List<Almanac> items;
}
