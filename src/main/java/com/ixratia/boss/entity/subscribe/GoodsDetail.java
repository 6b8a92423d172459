/*
 * Models a goods detail response as a code, a message and a nested data record, with further
 * nested beans for page config, current prices, price history and an extension. Callers read
 * everything through getters, and most object and string getters replace null with an empty string
 * or a freshly built empty bean. That lets a caller chain
 * getData().getGoodsConfig().getHeadCover() without null checks. The fields have no setters or
 * constructors, so any value other than the Java default has to be filled in reflectively.
 * Primitives such as id, weight or is_subscribe read as 0 or false when absent.
 */
package com.ixratia.boss.entity.subscribe;

import androidx.annotation.NonNull;

import java.util.List;

public class GoodsDetail {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    /**
     * Returns msg as stored, so unlike the string getters in the nested beans this can be null.
     */
    public String getMessage() {
        return msg;
    }

    @NonNull
    public DataBean getData() {
        // When data is missing, each call builds a new, separate empty DataBean whose getters
        // yield empty strings, 0 and false. Nothing read from that bean is kept on this object.
        return data == null ? new DataBean() : data;
    }

    /**
     * Many fields here have no getter and are held but not readable from this code, among them
     * key, state, prices and extension. The fields declared as Object leave their shape open.
     */
    public static class DataBean {

        private int id;
        private String key;
        private String type;
        private String state;
        private String name;
        private String detail_cover;
        private String list_cover;
        private String name_mobile;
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
        private String brief_intro;
        private String producer_intro;
        /**
         * Read through isSubscribe(); it stays false when the value is never set, which looks the
         * same as a real false.
         */
        private boolean is_subscribe;
        private boolean has_rights;
        private GoodsConfigBean goods_config;
        private Object goods_config_h5;
        private Object goods_config_web;
        private Object goods_config_app;
        private Object counters;

        private String shelved_at;
        private Object unshelved_at;
        private String type_value;
        private List<PricesCurrentBean> prices_current;
        private List<PricesBean> prices;
        private ExtensionBean extension;

        public int getId() {
            return id;
        }

        @NonNull
        public String getName() {
            return name == null ? "" : name;
        }

        @NonNull
        public String getDetailCover() {
            return detail_cover == null ? "" : detail_cover;
        }

        @NonNull
        public String getType() {
            return type == null ? "" : type;
        }

        @NonNull
        public String getTypeValue() {
            return type_value == null ? "" : type_value;
        }

        @NonNull
        public String getValidAt() {
            return valid_at == null ? "" : valid_at;
        }

        @NonNull
        public String getUnvalidAt() {
            return unvalid_at == null ? "" : unvalid_at;
        }

        public boolean isSubscribe() {
            return is_subscribe;
        }

        @NonNull
        public String getDescription() {
            return description == null ? "" : description;
        }

        public boolean hasRights() {
            return has_rights;
        }

        @NonNull
        public GoodsConfigBean getGoodsConfig() {
            // Like getData, a missing config gives a fresh empty bean per call, so its six getters
            // all return empty strings.
            return goods_config == null ? new GoodsConfigBean() : goods_config;
        }

        /**
         * Returns the first current price, or an empty bean when there is none.
         */
        @NonNull
        public PricesCurrentBean getPricesCurrent() {
            // Only index 0 is checked. For a list [null, p] the result is an empty bean, not p,
            // because a null first entry is replaced rather than skipped.
            PricesCurrentBean pricesCurrentBean = null;
            // A null list and an empty list take separate branches but end in the same empty bean.
            if (prices_current == null) {
                pricesCurrentBean = new PricesCurrentBean();
            } else if (prices_current.isEmpty()) {
                pricesCurrentBean = new PricesCurrentBean();
            } else {
                pricesCurrentBean = prices_current.get(0);
                if (pricesCurrentBean == null) {
                    pricesCurrentBean = new PricesCurrentBean();
                }
            }
            return pricesCurrentBean;
        }


        /**
         * Text and image fields for the goods page; every getter maps a null field to an empty
         * string.
         */
        public static class GoodsConfigBean {

            private String goods_detail_bg;
            private String head_cover;
            private String goods_intro;
            private String author_intro;
            private String suit_for;
            private String subscription_notice;

            @NonNull
            public String getGoodsDetailBg() {
                return goods_detail_bg == null ? "" : goods_detail_bg;
            }

            @NonNull
            public String getHeadCover() {
                return head_cover == null ? "" : head_cover;
            }

            @NonNull
            public String getGoodsIntro() {
                return goods_intro == null ? "" : goods_intro;
            }

            @NonNull
            public String getAuthorIntro() {
                return author_intro == null ? "" : author_intro;
            }

            @NonNull
            public String getSuitFor() {
                return suit_for == null ? "" : suit_for;
            }

            @NonNull
            public String getSubscriptionNotice() {
                return subscription_notice == null ? "" : subscription_notice;
            }
        }

        /**
         * One current price entry. The amount is kept as a String, so any arithmetic on it needs
         * parsing by the caller.
         */
        public static class PricesCurrentBean {

            private int id;
            private int goods_id;
            private String type;
            private String description;
            private String amount;
            private String sale_type;
            private int sale_number;
            private int sale_limit;
            private String sale_unit;
            private String started_at;
            private String finished_at;
            private int user_id;
            private int user_id_edited;
            private String created_at;
            private String updated_at;

            public int getId() {
                return id;
            }

            public String getAmount() {
                return amount == null ? "" : amount;
            }

            @NonNull
            public String getDescription() {
                return description == null ? "" : description;
            }
        }

        /**
         * Same layout as PricesCurrentBean, but started_at and finished_at are typed as Object and
         * there are no getters, so none of it is readable from here.
         */
        public static class PricesBean {

            private int id;
            private int goods_id;
            private String type;
            private String description;
            private String amount;
            private String sale_type;
            private int sale_number;
            private int sale_limit;
            private String sale_unit;
            private Object started_at;
            private Object finished_at;
            private int user_id;
            private int user_id_edited;
            private String created_at;
            private String updated_at;
        }

        /**
         * Extension record with no accessors; its content field is held but never exposed by this
         * code.
         */
        public static class ExtensionBean {

            private int id;
            private int goods_id;
            private String content;
            private int user_id;
            private int user_id_edited;
            private String created_at;
            private String updated_at;
        }
    }
}
