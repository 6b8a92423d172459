/*
 * Holds the extra data shown with an article: counts, collect, praise and follow flags as ints,
 * labels, and a linked project, capital firm, related articles, subject and topic.
 */
package com.ixratia.boss.entity;

import java.util.List;

public class ArticleDetailSuggestInfo {

    public int statCollect;
    public long statComment;
    public long statPraise;
    public int hasCollect;
    public int hasPraise;
    public List<String> labels;
    public CompanyInfo project;
    public CompanyContactInfo ventureCapital;
    public List<RelateArticleInfo> relateArticleList;
    public SuggestThemeInfo subject;
    public MonographicInfo topic;
    public int hasFollow;
}
