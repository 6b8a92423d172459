/*
 * Page of NewsEarlyCompany items; carries both page and current, plus total_count and total_items.
 */
package com.ixratia.boss.entity;

import java.util.List;

/**
 * @description 快讯-列表
 */
public class NewsEarlyCompanyList {
    public int current, first, before, next, last, page, total_pages, total_items, limit, total_count;
    public List<NewsEarlyCompany> items;

}
