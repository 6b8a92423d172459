package com.ixratia.boss.entity;

public class NewsUpdateArticleInfo {

    /**
     * widgetId : 92848
     * widgetImage : /Files/image/www/mob/300/浙江蛋王.jpg
     * widgetTitle : 浙江蛋王：定增“逆袭”打通全产业链，市值较去年翻两番
     * route : kr36://app/headline_detail/92848
     */

    public String widgetId;
    public String widgetImage;
    public String widgetTitle;
    public String route;
}
