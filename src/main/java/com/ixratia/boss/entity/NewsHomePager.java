package com.ixratia.boss.entity;

/**
 * 资讯首页的轮播图: a banner above the home list. id is the article it opens (0: url opens as a
 * web page).
 */
public class NewsHomePager {
    public int id;
    public String title;
    public String imgUrl;
    public String url;
}
