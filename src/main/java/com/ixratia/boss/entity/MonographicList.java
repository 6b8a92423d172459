package com.ixratia.boss.entity;

import java.util.List;

/**
 * One page of Monographic items with paging cursors and totals.
 */
public class MonographicList {
    public int current, first, before, next, last, limit, total_pages, total_items;
    public List<Monographic> items;
}
