/*
 * Recommendation data loaded with a news flash detail page: a related article, a collect flag and
 * a comment count.
 */
package com.ixratia.boss.entity;

/**
 * 新闻快讯推荐信息，详情页加载
 *
 */
public class NewsFlashDetailRecommendInfo {

    /**
     * relateArticle : {"widgetImage":"/Files/image/www/mob/300/27_win7720131008154042(1)(1).JPG","widgetTitle":"大疆无人机如何再破局?","route":"kr36://app/headline_detail/1202","isRead":0,"isAd":false,"flag":"","author":"作者"}
     * hasCollect : 0
     * statComment : 13124
     */


    public RelateArticleInfo relateArticle;
    public int hasCollect;
    public long statComment;

    /**
     * Only the value 1 counts as collected; 0 or any other number returns false.
     */
    public boolean getHasCollect() {
        return hasCollect == 1;
    }
}
