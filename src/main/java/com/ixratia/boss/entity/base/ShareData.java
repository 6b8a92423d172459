/*
 * Share content split into a default block and two platform blocks. Every getter, outer and
 * nested, returns a non-null value: a missing block becomes a new empty instance and a missing
 * string becomes "". Callers can therefore chain calls such as getGeneral().getTitle() without
 * null checks.
 */
package com.ixratia.boss.entity.base;

import com.google.gson.annotations.SerializedName;

/**
 * Description 分享数据
 */
public class ShareData {

    /**
     * Gson reads the JSON key default into this field, since default is a Java keyword.
     */
    @SerializedName("default")
    private Default general;
    private WB weibo;
    private YD youdao;

    public Default getGeneral() {
        // A fresh Default is built on each call while general is null, so changes made to it are
        // not kept.
        return general == null ? new Default() : general;
    }

    public WB getWeibo() {
        return weibo == null ? new WB() : weibo;
    }

    public YD getYoudao() {
        return youdao == null ? new YD() : youdao;
    }

    public static class Default {
        private String title;
        private String cover;
        private String url;
        private String description;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getCover() {
            return cover == null ? "" : cover;
        }

        public String getUrl() {
            return url == null ? "" : url;
        }

        public String getDescription() {
            return description == null ? "" : description;
        }
    }

    public static class WB {
        private String title;
        private String cover;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getCover() {
            return cover == null ? "" : cover;
        }
    }

    public static class YD {
        private String title;
        private String url;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getUrl() {
            return url == null ? "" : url;
        }
    }
}
