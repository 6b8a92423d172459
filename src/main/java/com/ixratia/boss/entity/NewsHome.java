/*
 * One entry of the news home feed, a flat record with fields for article text, counters, column,
 * author, collection actions and ad images, while items holds nested NewsEarlyCompany entries.
 */
package com.ixratia.boss.entity;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * @description news下浅喝的数据
 */

public class NewsHome {
    public String cover_mobile;
    public String participantCount;
    public String name;
    public String title_mobile;
    public boolean is_favorite;
    public String ts;
    public int total_count;
    public String adUrl;
    public String imgUrl;
    public String smallImgUrl;
    public String updated_at;
    public String published_at;
    public String id; // newshome 这个 id 是动态流 id
    public String related_post_ids;
    public String collectionActionName;
    public String collectionMoreAction;
    public String type;
    public String column_id;
    /**
     * Starts as an empty list so an entry never given items still has one, unless null is assigned
     * later.
     */
    public List<NewsEarlyCompany> items = new ArrayList<>();
    public Column column;
    public String cover;//浅喝的封面
    public int page_size;
    public int position;
    public String title;

    private Counters counters;
    public String slug;
    public String catch_title;
    public Author user;
    public String summary;
    public String user_id;
    public String created_at;
    public String close_comment;
    public String related_company_id;
    public String related_company_type;
    public String related_company_name;
    // TIPS 的id
    public int index_number;
    public String extraction_tags;
    public int page;

    /**
     * A null counters yields a fresh Counters on each call that is not kept, so writes to it are
     * lost; getColumn instead stores its default Column.
     */
    @NonNull
    public Counters getCounters() {
        return counters == null ? new Counters() : counters;
    }

    @NonNull
    public Column getColumn() {
        if (column == null) {
            column = new Column();
        }
        return column;
    }

}
