/*
 * An item id with a flag telling whether it is favorited.
 */
package com.ixratia.boss.entity;

/** 是否添加提醒、收藏*/
public class Follow {
    public int id;
    public boolean is_favorite;
}
