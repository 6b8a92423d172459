/*
 * Article detail record: mostly public fields for text, cover, tags, column, author, counters,
 * related posts and company data, with has_rights_goods and goods kept private behind getters.
 * getAudios swaps a null audios list for a new empty list, which is not stored, so adding to it
 * leaves the article unchanged. showShare defaults to true until something sets it.
 */
package com.ixratia.boss.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArticleDetail {
    public RelatedCompanyData relatedCompanyData;
    public int id;
    public String title;
    public List<AudioDetail> audios;
    public List<Tag> tagList;
    private boolean has_rights_goods;
    private Goods goods;
    public boolean showShare = true;


    public List<AudioDetail> getAudios() {
        return audios == null ? new ArrayList<AudioDetail>() : audios;
    }

    public boolean isHasRights() {
        return has_rights_goods;
    }

    /**
     * Unlike getAudios, no default is supplied here: a missing goods object comes back as null.
     */
    public Goods getGoods() {
        return goods;
    }

    public int user_id;

    public String extraction_tags;
    public String extraction_tags_extend;
    public String related_post_ids;
    public int close_comment;
    public String related_company_id;
    public String related_company_name;
    public String related_company_type;

    public String cover;
    public String cover_mobile;
    public String source_type;
    public String source_urls;
    public String summary;
    public String title_mobile;
    public int column_id;
    public String content;
    public Counter counters;
    public String catch_title;
    public Column column;
    public String created_at;
    public String published_at;
    public AuthorDetail user;
    public String updated_at;
    public Map<String, Tag> tags;
    public Advertisement newsDetailAdv;
    public List<RelatedPost> related_posts;
    public String extra;
    public String download_ct_url;
    public String open_ct_url;
    public Monographic monographic;
}
