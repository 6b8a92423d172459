package com.ixratia.boss.entity;

/**
 * 内容Item
 */
public class ThemeWidgetInfo {

    /**
     * catagoryId : 28026
     * catagoryTitle :
     * catagoryImage : /Files/image/s2/dc052467150854861bcd6d734f20b7b2.jpg
     * catagoryRoute : kr36://app/blogger/28026
     * widgetId :
     * widgetTitle : #KRCOLLECT# 那个无处不在的微信，如何撬开企业营销难题？
     * widgetImage : /Files/image/www/mob/87_wwx3.jpg
     * widgetRoute : kr36://app/category/87
     * publishTime : 1481292780000
     */

    public String catagoryId;
    public String catagoryTitle;
    public String catagoryImage;
    public String catagoryRoute;
    /**
     * A String that may be empty, as in the sample.
     */
    public String widgetId;
    public String widgetTitle;
    public String widgetImage;
    public String widgetRoute;
    /**
     * Epoch milliseconds, matching the 13-digit sample 1481292780000.
     */
    public long publishTime;

}
