/*
 * Holds one search result as plain public fields, including nested Column and User objects and a
 * tags_hit array, with no logic beyond two constructors. The no-argument constructor leaves every
 * field at its Java default.
 */
package com.ixratia.boss.entity;

public class SearchInfo {

    public int index_number;
    public int column_id;
    public String created_at;
    public String updated_at;
    public String published_at;
    public int user_id;
    public int goods_detail_bg;
    public int close_comment;
    public String title;
    public String cover;
    public String summary;
    public String cover_mobile;
    public String column_type;
    public String related_post_ids;
    public String related_company_id;
    public String related_company_name;
    public String related_company_type;
    public String extraction_tags;
    public int sortType;
    public int formatType;

    public String type;
    public String catch_title;
    public String title_mobile;
    public int id;
    public int item_type;
    public int item_totle_count;
    public String item_column_name;
    public String item_column_brief;
    public String item_author_name;
    public String item_author_description;
    public String item_author_introduction;
    public String item_author_avatar_url;
    public String item_tags_name;
    public Column column;
    public User user;
    public String[] tags_hit;
    public boolean isSubscribe;
    public boolean item_tags_fav;
    public boolean item_tags_can_click;

    public SearchInfo() {
    }

    /**
     * Sets item_type to 1 and stores the count, leaving the rest at defaults; new SearchInfo(12)
     * has item_type 1, item_totle_count 12 and a null title, while the no-argument form keeps
     * item_type 0.
     */
    public SearchInfo(int item_totle_count) {
        this.item_type = 1;
        this.item_totle_count = item_totle_count;
    }

}
