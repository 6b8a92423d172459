/*
 * Plain data holder for an article's detail: item id, author fields, summary, widget text, publish
 * time as a long and a json string.
 */
package com.ixratia.boss.entity;

public class ArticleDetailInfo {
    public String itemId;
    public String author;
    public String authorFace;
    public String authorId;
    public String authorLabel;
    public String authorSummary;
    public String authorRoute;
    public String summary;
    public String widgetContent;
    public String widgetTitle;
    public long publishTime;
    public String json;
}
