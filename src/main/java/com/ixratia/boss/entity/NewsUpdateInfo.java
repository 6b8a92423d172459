/*
 * One item of an update list feed: header, publish time, widget text and image, route, red flag,
 * comment count and one related article.
 */
package com.ixratia.boss.entity;

/**
 * 有新的跟新列表
 *
 */
public class NewsUpdateInfo {

    /**
     * headerId : 57
     * headerTitle : 一文科技
     * publishTime : 1513134133000
     * widgetImage : /Files/image/mobile/20171212163406_4669.png
     * widgetTitle : 第三方咖啡连锁
     * sourceUrlRoute : kr36://app/feed_article/26958
     * hasRed : 1
     * statComment :
     * relevantArticle : {"widgetId":"92848","widgetImage":"/Files/image/www/mob/300/浙江蛋王.jpg","widgetTitle":"浙江蛋王：定增“逆袭”打通全产业链，市值较去年翻两番","route":"kr36://app/headline_detail/92848"}
     * itemId : 143292
     * widgetContent : ,
     */

    public long headerId;
    public String headerTitle;
    public long publishTime;
    public String widgetImage;
    public String widgetTitle;
    public String sourceUrlRoute;
    public int hasRed;
    public long statComment;
    /**
     * A nested object with its own id, image, title and route.
     */
    public NewsUpdateArticleInfo relevantArticle;
    public String itemId;
    public String widgetContent;
    /**
     * isOpen is not part of the sample payload above and stays false until code sets it.
     */
    public boolean isOpen;



}
