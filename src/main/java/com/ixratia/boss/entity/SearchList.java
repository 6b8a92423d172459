/*
 * Carries one page of SearchInfo items with total count, page number, page size and a long ts
 * value.
 */
package com.ixratia.boss.entity;

import java.util.List;

public class SearchList {
    public int total_count;
    public int page;
    public int page_size;
    public List<SearchInfo> items;
    public long ts;

}
