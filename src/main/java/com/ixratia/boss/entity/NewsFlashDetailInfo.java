package com.ixratia.boss.entity;

/**
 * 新闻快讯内页信息
 *
 */
public class NewsFlashDetailInfo {

    /**
     * hasImg : 1
     * publishTime : 1512626260000
     * sourceUrlRoute : kr36://app/search_news/1202
     * widgetContent : 正文
     * widgetImage : /Files/image/html/4ab7bb47cbb36e7d4d90db6547af04cb.jpg
     * widgetTitle : 快讯内页（图+文）
     */


    public int hasImg;
    /**
     * Epoch milliseconds, like the 13-digit sample; widgetImage is a relative path.
     */
    public long publishTime;
    public String sourceUrlRoute;
    public String widgetContent;
    public String widgetImage;
    public String widgetTitle;
}
