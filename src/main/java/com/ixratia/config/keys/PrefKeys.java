/*
 * Preference keys; AuthInterceptor writes the extracted uitoken and the merged cookie string under
 * uiToken and cookie in the "user" MmkvStore.
 */
package com.ixratia.config.keys;

public class PrefKeys {

    public static final String uiToken = "uitoken";

    public static final String cookie = "cookie";
    /**
     * 文章阅读记录前缀
     */
    public static final String articlePrefix = "article_";
    /**
     * 专栏专用，记录文章读取时间
     */
    public static final String keyColumnArticleDuration = "key_column_article_duration";

    /**
     * 是否使用 X5 打开文档
     */
    public static final String isUseX5OpenDoc = "is_use_x5_open_doc";
}
