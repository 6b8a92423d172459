/*
 * Carries share data with no logic: landing page, title, subtitle, image address and play address.
 */
package com.ixratia.boss.entity;

/**
 * 分享数据实体类.
 */
public class KrShareInfo {
    public String landPage;
    public String title;
    public String subTitle;
    public String imageUrl;
    public String playUrl;
}
