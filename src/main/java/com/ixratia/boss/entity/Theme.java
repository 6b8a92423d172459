/*
 * An article topic with id, cover, title, description, an external link and an internal link.
 */
package com.ixratia.boss.entity;

/**
 * 文章专题
 *
 */
public class Theme {

    public int id;
    public String cover;
    public String title;
    public String description;
    public String related_url; // 外链
    public String url; // 内链
}
