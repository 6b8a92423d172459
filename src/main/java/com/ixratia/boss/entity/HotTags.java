package com.ixratia.boss.entity;

import com.litesuits.orm.db.annotation.Unique;

/**
 * Extends BaseOrm but has no Table annotation, unlike Columns.
 */
public class HotTags extends BaseOrm {
    /**
     * Unique server id, separate from the auto-increment _id.
     */
    @Unique
    public int id;//ID
    public String name;//名称
    public String slug;
    public String cover;//封面icon地址
    public Column column;//文章列表中的栏目
    public boolean is_favorite;//是否收藏
    public  int isPromotion; //是否是广告标签,0 否 1 是
    public String materielName;//运营说明
    public String promotionUrl;//落地页连接的URL
    public String adUrl;//投点链接
}
