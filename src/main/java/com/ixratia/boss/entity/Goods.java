/*
 * Goods record read mostly through getters over private fields; produced_at is the only public
 * field. The three list getters and getCounters replace a null value with a new empty list or
 * Counters and store it, so later calls return the same object and additions to it stick.
 */
package com.ixratia.boss.entity;

import java.util.ArrayList;
import java.util.List;

public class Goods {

    private int id;

    private String name;

    private String key;

    private int user_id;

    private int user_id_edited;

    private String type;

    private String state;

    private String description;

    private String brief_intro;

    private String producer_intro;

    private String detail_cover;

    private String list_cover;
    public String produced_at; //发行日期
    private String created_at;

    private String updated_at;

    private String shelved_at;

    private String unshelved_at;

    private String valid_at;

    private String unvalid_at;

    private Counters counters;

    private String type_value;

    private String external_scale;

    private String name_mobile;

    private List<Post> posts;

    private List<Price> prices;

    private List<Price> prices_current;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getBriefIntro() {
        return brief_intro;
    }

    public String getProducerIntro() {
        return producer_intro;
    }

    public String getDetailCover() {
        return detail_cover;
    }

    public String getListCover() {
        return list_cover;
    }

    public String getTypeValue() {
        return type_value;
    }

    /**
     * The stored default means a caller can add posts to the returned list and see them on the
     * next call.
     */
    public List<Post> getPosts() {
        if (posts == null) {
            posts = new ArrayList<>();
        }
        return posts;
    }

    public List<Price> getPrices() {
        if (prices == null) {
            prices = new ArrayList<>();
        }
        return prices;
    }

    /**
     * Backed by its own field: a null prices_current yields an empty list even when prices has
     * entries.
     */
    public List<Price> getPricesCurrent() {
        if (prices_current == null) {
            prices_current = new ArrayList<>();
        }
        return prices_current;
    }

    /**
     * The default Counters comes from its no-argument constructor and is kept, so repeated calls
     * share one instance.
     */
    public Counters getCounters() {
        if (counters == null) {
            counters = new Counters();
        }
        return counters;
    }

    /**
     * Dates come back as the raw strings held, with no parsing, and may be null.
     */
    public String getValidAt() {
        return valid_at;
    }

    public String getUnvalidAt() {
        return unvalid_at;
    }

    public String getNameMobile() {
        return name_mobile;
    }
}
