package com.ixratia.boss.entity;

public class MonographicInfo {

    /**
     * categoryImage : /Files/image/s2/c2325cc76845e8d73bf781eeb88fff6b.png
     * categoryTitle : 网易新闻
     * summary : 2018.5.14 上市
     * publishTime : 1531717722000
     * route : kr36://app/blogger/4629
     */

    public String categoryImage;
    public String categoryTitle;
    public String summary;
    /**
     * Epoch milliseconds, as the 13-digit sample 1531717722000 shows.
     */
    public long publishTime;
    public String route;
}
