package com.ixratia.boss.entity;

/**
 * Public-field holder for an advertisement's title, image URLs, materielName and adUrl.
 */
public class Advertisement {
    public String title;
    public String imgUrl;
    public String materielName;
    public String smallImgUrl;
    public String adUrl;
}
