/*
 * Plain beans: a list of items, each holding ids and display texts, with nothing computed.
 */
package com.ixratia.boss.biz.subscribe.freelist;

import java.util.List;

/**
 * One page of a column's free-read articles, as the free-read list shows them.
 */
public class FreeGoodsList {
    /**
     * Null until setItems is called; the getter returns this same list, not a copy.
     */
    private List<FreeGoodsItem> items;

    public List<FreeGoodsItem> getItems() {
        return items;
    }

    public void setItems(List<FreeGoodsItem> items) {
        this.items = items;
    }

    public static class FreeGoodsItem {
        /**
         * The item keeps two separate ids, and nothing here ties one to the other.
         */
        private int id;
        private int goodsId;
        /**
         * cover, title and description are stored as given, with no checks for null or empty.
         */
        private String cover;
        private String title;
        private String description;
        /**
         * Kept as the display string it was set with; nothing here parses it.
         */
        private String time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
