/*
 * Column record stored in the Columns table, with id marked unique so each column id is kept at
 * most once while _id from BaseOrm stays the primary key. It also carries promotion fields that
 * apply when isPromotion is 1.
 */
package com.ixratia.boss.entity;

import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;

@Table("Columns")
public class Columns extends BaseOrm {
    @Unique
    public int id;//栏目ID
    public String name;//栏目名称
    public String slug;
    public String introduction;
    public String bg_color;
    public Column column;//文章列表中的栏目
    public String cover;
    public String cover_thumb;
    public int posts_count;//文章条数
    public  int isPromotion; //是否是广告标签,0 否 1 是
    public String imgUrl;
    public String title;//名称
    public String materielName;//运营说明
    public String smallImgUrl;//小图
    public String promotionUrl;//落地页连接的URL
    public String adUrl;//投点链接
}
