package com.ixratia.boss.entity;

/**
 * Description:  我猜你想看
 */

public class MeRecom {
    /**
     * Holds a single banner entry, null until filled.
     */
    public BannerInfo banner;// 轮播图

}
