package com.ixratia.boss.entity;

public class RelateArticleInfo {

    /**
     * widgetImage : /Files/image/www/mob/300/27_win7720131008154042(1)(1).JPG
     * widgetTitle : 大疆无人机如何再破局?
     * itemId : 96091
     * route : kr36://app/headline_detail/1202
     * isRead : 0
     * isAd : false
     * flag : 荐
     * author : 作者
     */

    public String widgetImage;
    public String widgetTitle;
    /**
     * A String even though the sample value is numeric.
     */
    public String itemId;
    public String route;
    public boolean isRead;
    /**
     * isAd and isRead stay false when absent.
     */
    public boolean isAd;
    public String flag;
    public String author;
}
