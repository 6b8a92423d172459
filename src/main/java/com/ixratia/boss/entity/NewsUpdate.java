/*
 * Holds one entry of an update list, mixing post fields with widget display fields, plus nested
 * counters, author and post objects. Its getters shield callers from nulls: strings come back
 * empty and the post id comes back as 0, so views can bind values without checks.
 */
package com.ixratia.boss.entity;

import com.ixratia.boss.module.common.SearchContentHelper;

/**
 * 有新的跟新列表
 *
 */
public class NewsUpdate {

    public int id; //post id
    public int user_id; // 用户 id，用来取作者信息
    public int user_id_edited;

    public String title;
    public int is_top;
    public int pin;
    public int column_id;
    public String news_url;
    public String news_url_type;
    public String news_url_title;
    public String created_at; //创建时间
    public String published_at; //发布时间
    public String updated_at;
    public String description;
    public String catch_title;
    public String cover;
    public String state; // 发布状态
    public String finished_at;

    public Counters counters;
    public User user;
    public Post post;
    public boolean isOpen;
    public String originalLink;

    public int hasImg;
    public long publishTime;
    public String widgetContent;
    public String widgetImage;
    public String widgetTitle;
    public String getTitle() {
        return title==null?"":title;
    }


    public String getPublishedAt() {
        return published_at==null?"":published_at;
    }


    public String getDescription() {
        return description==null?"":description;
    }


    public String getNewsUrlTitle() {
        return news_url_title==null?"":news_url_title;
    }


    public String getNewsUrl() {
        return news_url==null?"":news_url;
    }

    /**
     * A missing post gives id 0, the same as an int field that was never set.
     */
    public int getPostId(){
        if (post==null){return 0;}
        return post.id;
    }
    /**
     * Checks the post first and then its title, so a null post and a null title both give an empty
     * string.
     */
    public String getPostTitle(){
        if (post==null){return "";}
        return post.title==null?"":post.title;
    }
    public String getPostCover(){
        if (post==null){return "";}
        return post.cover==null?"":post.cover;
    }

    public String getCover() {
        return cover==null?"":cover;
    }

    /**
     * Returns an empty string when there are no counters; otherwise the raw comment number goes to
     * SearchContentHelper.convertCount to become display text.
     */
    public String getCommentCount() {
        if (counters == null) {
            return "";
        }

        return SearchContentHelper.convertCount(counters.getComment());
    }


}
