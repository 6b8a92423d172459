package com.ixratia.boss.entity;

import java.util.List;

/**
 * One page of SearchInfo items with current, neighbouring and last page numbers, limit and totals.
 */
public class ColumnNewsList {
    public int current;
    public int first;
    public int before;
    public int next;
    public int last;
    public int limit;
    public int total_pages;
    public int total_items;
    public List<SearchInfo> items;
}
