/*
 * Holds counts for a profile or item. Most fields are private and read through getters, while
 * comment, like and fan are public and writable. The getters map snake_case fields to camelCase
 * names, so getPublishedPostTotal reads published_post_total; fan has no getter.
 */
package com.ixratia.boss.entity;

public class Counters {
    private int view_count;
    private int pv;
    private int pv_mobile;
    private int pv_app;
    private int favorite;
    public int comment;
    public int like;
    private int published_post_total;//文章数量
    public int fan;

    public int getViewCount() {
        return view_count;
    }

    public int getPv() {
        return pv;
    }

    public int getPvMobile() {
        return pv_mobile;
    }

    public int getPvApp() {
        return pv_app;
    }

    public int getFavorite() {
        return favorite;
    }

    public int getComment() {
        return comment;
    }

    public int getLike() {
        return like;
    }

    public int getPublishedPostTotal() {
        return published_post_total;
    }
}
