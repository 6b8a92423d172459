/*
 * Models one page of a paged trade list, where each trade entry carries an id, price link, status,
 * amount and a nested goods record. Callers reach trades through getItems and read each entry with
 * getters. Most of those getters map null strings to empty strings and a null goods record to a
 * fresh empty bean, so a caller can chain getItems().get(i).getGoods().getName() without null
 * checks. Many fields, including all the paging counters, have no getter and are held but not
 * exposed here.
 */
package com.ixratia.boss.entity.subscribe;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TradeList {

    /**
     * These paging values have no accessors, so the page position cannot be read from this class.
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
        // A missing list gives a new empty ArrayList per call, so anything added to it is lost.
        return items == null ? new ArrayList<ItemsBean>() : items;
    }

    /**
     * One trade. The numeric ids and status are primitives, so they read 0 when absent, and 0
     * cannot be told apart from a real 0.
     */
    public static class ItemsBean {

        private int id;
        private int parent_id;
        private int user_id;
        private int user_id_edited;
        private String channel;
        private int goods_id;
        private int goods_price_id;
        private int platform_type;
        private String business_id;
        private int buy_number;
        private Object iban_suffix;
        /**
         * The amount and the other money fields such as proceeds and amount_cash are Strings, so
         * any sum or comparison needs parsing by the caller.
         */
        private String amount;
        private String type;
        /**
         * status is the numeric code and status_value its text form; both come from the response
         * and nothing here checks that they agree.
         */
        private int status;
        private String status_value;
        private Object operate_comment;
        private int pay_times;
        private String proceeds;
        private Object platform_id;
        private String platform_fee;
        private Object ip_address;
        private Object user_agent;
        private Object extra;
        private Object close_reason;
        private Object refund_apply_time;
        private Object expire_time;
        private Object open_time;
        private Object close_time;
        private Object refund_notify_time;
        private Object notify_time;
        private Object payment_time;
        private int compare_result;
        private String updated_at;
        private String created_at;
        private String amount_discount;
        private String amount_cash;
        private GoodsBean goods;

        public int getId() {
            return id;
        }

        public int getGoodsId() {
            return goods_id;
        }

        public int getGoodsPriceId() {
            return goods_price_id;
        }

        @NonNull
        public String getBusinessId() {
            return business_id == null ? "" : business_id;
        }

        @NonNull
        public String getCreatedAt() {
            return created_at == null ? "" : created_at;
        }

        public int getStatus() {
            return status;
        }

        @NonNull
        public String getStatusValue() {
            return status_value == null ? "" : status_value;
        }

        @NonNull
        public String getAmount() {
            return amount == null ? "" : amount;
        }

        @NonNull
        public GoodsBean getGoods() {
            // A missing goods record yields a new empty GoodsBean on every call, whose getters all
            // return empty strings.
            return goods == null ? new GoodsBean() : goods;
        }

        /**
         * A goods record as embedded in a trade. Only name, covers, validity dates, type_value and
         * description are readable, each null-safe.
         */
        public static class GoodsBean {

            private int id;
            private String name;
            private String detail_cover;
            private String list_cover;
            private String description;
            private String valid_at;
            private String unvalid_at;
            private int weight;
            private String external_scale;
            private int user_id;
            private int user_id_edited;
            private String created_at;
            private String updated_at;
            private String iban;
            private String state;
            private String type;
            private String name_mobile;
            private Object produced_at;
            private String brief_intro;
            private String producer_intro;
            private String type_value;
            private String shelved_at;
            private String unshelved_at;
            /**
             * goods_config and prices_current are typed as Object here, unlike the structured
             * beans in GoodsDetail, so their contents are not reachable through this class.
             */
            private Object goods_config;
            private Object counters;
            private String key;
            private Object prices_current;
            private Object goods_config_app;
            private Object goods_config_h5;
            private Object goods_config_web;

            @NonNull
            public String getName() {
                return name == null ? "" : name;
            }

            @NonNull
            public String getDetailCover() {
                return detail_cover == null ? "" : detail_cover;
            }

            @NonNull
            public String getValidAt() {
                return valid_at == null ? "" : valid_at;
            }

            @NonNull
            public String getUnvalidAt() {
                return unvalid_at == null ? "" : unvalid_at;
            }

            @NonNull
            public String getTypeValue() {
                return type_value == null ? "" : type_value;
            }

            @NonNull
            public String getDescription() {
                return description == null ? "" : description;
            }
        }
    }
}
