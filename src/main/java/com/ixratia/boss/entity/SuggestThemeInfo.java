package com.ixratia.boss.entity;

public class SuggestThemeInfo {


    /**
     * categoryId : 131
     * categoryTitle : 聪明的人都在用的互联网干货
     * categoryImage : /Files/image/s2/ad9aaff2d9d173c70d7bbd2f3eaf4aa9.png
     * statFollow : 181
     * statFollowFormat : 181 关注
     * route : kr36://app/category/131
     * hasFollow : 0
     */

    public String categoryId;
    public String categoryTitle;
    public String categoryImage;
    /**
     * The raw count; statFollowFormat holds display text such as "181 关注".
     */
    public int statFollow;
    public String statFollowFormat;
    public String route;
    public int hasFollow;
}
