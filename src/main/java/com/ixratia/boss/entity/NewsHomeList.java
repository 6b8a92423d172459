/*
 * Page of NewsHome items with totals; refresh_text starts empty and is exposed only through
 * getRefreshText.
 */
package com.ixratia.boss.entity;

import java.util.List;

public class NewsHomeList {
    public int current, first, before, next, last, limit, total_pages, total_items, total_items_ptime;
    public List<NewsHome> items;
    private String refresh_text = "";

    public String getRefreshText() {
        return refresh_text;
    }
}
