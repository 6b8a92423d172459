/*
 * Models one page of a paged item list: paging counters plus a list of items, each with nested
 * column, counter, goods and user records. Only getItems and a few item getters are readable. The
 * paging numbers and the nested records have no accessors in this code. Every item string getter
 * returns an empty string in place of null, so list rendering can use the values directly.
 */
package com.ixratia.boss.entity.subscribe;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class GoodsList {

    /**
     * Paging counters such as total_pages, current and next have no getters, so they stay
     * unreadable through this class.
     */
    private int total_items;
    private int total_items_ptime;
    private int total_pages;
    private int current;
    private int before;
    private int next;
    private int first;
    private int last;
    private int limit;
    private List<ItemsBean> items;

    @NonNull
    public List<ItemsBean> getItems() {
        // A missing list yields a new empty ArrayList on each call, so items added to it are not
        // kept and the next call returns another empty list.
        return items == null ? new ArrayList<ItemsBean>() : items;
    }

    /**
     * A single list entry. Its getters cover id, goods_id and four strings, and each string getter
     * maps null to an empty string. Both ids read 0 when absent.
     */
    public static class ItemsBean {
        private int id;
        private int column_id;
        private String title;
        private ColumnBean column;
        private String published_at;
        private String related_post_ids;
        private String cover;
        private Object cover_mobile;
        private String summary;
        private String catch_title;
        private CountersBean counters;
        private int close_comment;
        private int user_id;
        private String created_at;
        private String updated_at;
        private Object title_mobile;
        private int total_words;
        private int goods_id;
        private int monographic_id;
        /**
         * db_counters is a wildcard list, so its element type is left open.
         */
        private List<?> db_counters;
        private Object related_posts;
        private String extraction_tags;
        private String related_company_type;
        private String related_company_name;
        private int related_company_id;
        private GoodsBean goods;
        private UserBean user;

        public int getId() {
            return id;
        }

        public int getGoodsId() {
            return goods_id;
        }

        public String getCover() {
            return cover == null ? "" : cover;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getSummary() {
            return summary == null ? "" : summary;
        }

        public String getPublishedAt() {
            return published_at == null ? "" : published_at;
        }

        /**
         * The four nested beans below carry fields only, with no getters, so their data cannot be
         * read from outside this file.
         */
        public static class UserBean {

            private int id;
            private String name;
            private String avatar_url;
            private String introduction;
        }

        public static class GoodsBean {

            private int id;
            private String type;
            private String state;
            private String detail_cover;
            private String name;
            private String list_cover;
            private String description;
            private String brief_intro;
            private String producer_intro;
            private String name_mobile;
        }

        public static class ColumnBean {

            private int id;
            private String name;
            private String introduction;
            private String bg_color;
        }

        public static class CountersBean {

            private int pv;
            private int view_count;
            private int favorite;
            private int comment;
            private int like;
            private int pv_mobile;
            private int pv_app;
        }
    }
}
