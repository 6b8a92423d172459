package com.ixratia.boss.entity;

/**
 * 标签: a tag of an article, with the user's follow state.
 */
public class Tag {
    public int id;
    public String name;
    public String cover;
    public boolean is_favorite;
}
