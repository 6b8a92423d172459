/*
 * Holds a page of Tags items with limit, totals and first, last, before, current and next
 * positions.
 */
package com.ixratia.boss.entity;

import java.util.List;

public class TagHotList {

    public int limit;
    public int total_items;
    public int total_pages;
    public int first;
    public int last;
    public int before;
    public int current;
    public int next;
    public List<Tags> items;
}
