/*
 * Integer codes for content and item types. SOURCE retention drops the annotation from compiled
 * classes while the constants stay usable.
 */
package com.ixratia.boss.entity.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description 返回数据的类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface KrContentType {

    // 打开网页
    int TYPE_URL = 1;

    /**
     * TYPE_URL, TYPE_ARTICLE_SMALL and TYPE_THEME_SMALL all equal 1, so a single switch cannot
     * tell them apart.
     */
    int TYPE_ARTICLE_SMALL = 1;
    int TYPE_ARTICLE_THREE = 2;
    int TYPE_ARTICLE_BIG = 3;
    int TYPE_ARTICLE = 10;

    int TYPE_NEWS_FLASH = 20;
    int TYPE_INVEST = 80;
    int TYPE_HOME_AUTHOR = 2;

    int TYPE_THEME_SMALL = 1;
    int TYPE_THEME = 2000;
    int TYPE_TOPIC = 5000;
    int TYPE_TOPIC_BIG = 3;
    int TYPE_TOPIC_NO_PIC = 4;
}
