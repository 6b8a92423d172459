/*
 * Holds a list of hot search entries, each a keyword with flags and optional template info that
 * carries an ad link and a name. Getters hand back empty lists or strings in place of null, so
 * callers need no null checks.
 */
package com.ixratia.boss.entity.search;

import java.util.ArrayList;
import java.util.List;

public class Hots {

    private List<Hot> items;

    /**
     * A null list yields a new empty list that is not stored, so anything added to it is lost.
     */
    public List<Hot> getItems() {
        return items == null ? new ArrayList<>() : items;
    }

    public static class Hot {
        private String keyword;
        private String type;
        private boolean isAd;
        private boolean show_in_page;
        private boolean show_in_searchbar;
        private Info template_info;
        private boolean isSearch;

        /**
         * Builds an entry from a keyword alone; every flag starts false and template_info starts
         * null.
         */
        public Hot(String keyword) {
            this.keyword = keyword;
        }

        public String getKeyword() {
            return keyword == null ? "" : keyword;
        }

        /**
         * Decided by type alone: "ad" gives true, while null or any other type gives false.
         */
        public boolean isAd() {
            return type != null && "ad".equals(type);
        }

        public boolean isSearch() {
            return this.isSearch;
        }

        /**
         * Reads through Info, so a missing template and a missing adUrl both give "".
         */
        public String getAdUrl() {
            return template_info == null ? "" : template_info.getAdUrl();
        }
    }

    public static class Info {
        private String adUrl;
        private String name;

        public String getAdUrl() {
            return adUrl == null ? "" : adUrl;
        }

        public String getName() {
            return name == null ? "" : name;
        }
    }
}
