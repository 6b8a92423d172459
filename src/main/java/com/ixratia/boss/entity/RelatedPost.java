/*
 * Related article summary: id, title, cover, author, column and publish time.
 */
package com.ixratia.boss.entity;

/**
 * 相关文章
 */

public class RelatedPost {
    public int id;
    public String cover;
    public String title;
    public Author user;
    public Column column;
    public String user_id;
    public String published_at;
}
