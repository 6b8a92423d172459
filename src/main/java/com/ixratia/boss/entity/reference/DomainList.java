/*
 * Holds a page of DomainBean entries in private fields, exposing only the item list and, per
 * entry, its id, name and subscription flag.
 */
package com.ixratia.boss.entity.reference;

import androidx.annotation.NonNull;

import java.util.List;

public class DomainList {

    private int limit;
    private int total_items;
    private int total_pages;
    private int first;
    private int last;
    private int before;
    private int current;
    private int next;
    private List<DomainBean> items;

    /**
     * Returns the stored list as is, so the result is null when no items were set, unlike the list
     * getters in the reference classes.
     */
    public List<DomainBean> getItems() {return items;}

    public static class DomainBean {

        private int id;
        private String name;
        private boolean is_subscribe;
        private String created_at;
        private String updated_at;
        private int user_id;
        private int user_id_edited;

        public int getId() {return id;}

        public void setId(int id) {this.id = id;}

        /**
         * Maps a null name to an empty string so callers can use the result directly.
         */
        @NonNull
        public String getName() {return name == null ? "" : name;}

        public void setName(String name) {this.name = name;}

        public boolean isSubscribe() {return is_subscribe;}

    }
}
