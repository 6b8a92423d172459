package com.ixratia.boss.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 早期项目: a post in the early-company, tag, collection and history lists.
 */
public class NewsEarlyCompany {
    private int id;
    private String title;
    private String cover;
    private String img;
    private String published_at;
    private String extraction_tags;
    private String related_funds_phase;
    private String[] tags_hit;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getImg() {
        return img;
    }

    public String getPublished_at() {
        return published_at;
    }

    public String getExtraction_tags() {
        return extraction_tags;
    }

    public String getRelatedFundsPhase() {
        return related_funds_phase;
    }

    /**
     * Never null: an empty list when the response has no matched tags.
     */
    public List<String> getTagsHit() {
        return tags_hit == null ? new ArrayList<String>() : Arrays.asList(tags_hit);
    }
}
