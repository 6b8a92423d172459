/*
 * An item id with its favorite count and whether it is favorited.
 */
package com.ixratia.boss.entity;

/** 是否收藏,以及收藏的数量*/
public class Favorite {
 
    public int id;
    public int favorites_count;
    public boolean is_favorite;

}
