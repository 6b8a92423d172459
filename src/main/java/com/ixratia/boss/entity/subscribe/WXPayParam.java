/*
 * Holds the parameters returned for starting an app payment: a parameter bean and a trade type.
 * Every getter returns an empty string or a fresh empty bean instead of null.
 */
package com.ixratia.boss.entity.subscribe;

import com.google.gson.annotations.SerializedName;

public class WXPayParam {

    private ParametersBean parameters;
    private String trade_type;

    /**
     * Builds a new empty ParametersBean on each call when parameters is missing, so all seven
     * getters then return empty strings.
     */
    public ParametersBean getParameters() {
        return parameters == null ? new ParametersBean() : parameters;
    }

    public static class ParametersBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * The Gson annotation maps the JSON key "package" onto packageX, because package is a
         * reserved word in Java and cannot be a field name.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppId() {
            return appid == null ? "" : appid;
        }

        public String getPartnerId() {
            return partnerid == null ? "" : partnerid;
        }

        public String getPrepayId() {
            return prepayid == null ? "" : prepayid;
        }

        public String getPackageValue() {
            return packageX == null ? "" : packageX;
        }

        public String getNonceStr() {
            return noncestr == null ? "" : noncestr;
        }

        public String getTimestamp() {
            return timestamp == null ? "" : timestamp;
        }

        public String getSign() {
            return sign == null ? "" : sign;
        }
    }
}
