/*
 * A page of CollectionArticle favorites with paging cursors and totals, also carrying
 * single-record fields such as id, user_id and favoritable_id as integers.
 */
package com.ixratia.boss.entity;

import java.util.List;

public class CollectionArticleList {
    public String updated_at;
    public int id;
    public String created_at;
    public String favoritable_type;
    public int user_id;
    public int favoritable_id;
    public int current;
    public int first;
    public int before;
    public int next;
    public int last;
    public int limit;
    public int total_pages;
    public int total_items;
    public List<CollectionArticle> items;
}
