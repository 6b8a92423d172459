/*
 * Tag page: id, name, slug, type, ts, paging and NewsEarlyCompany items.
 */
package com.ixratia.boss.entity;

import java.util.List;

public class NewsTagList {
    public int id, page, page_size, total_count;
    public String type, ts, name, slug;
    public List<NewsEarlyCompany> items;
}
