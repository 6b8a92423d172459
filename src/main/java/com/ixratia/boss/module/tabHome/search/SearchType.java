/*
 * Maps search type names to numeric ids and to screen titles. The ID constants name item kinds,
 * the TYPE strings name search types, and the two static methods convert names for lookups and for
 * SearchResultFragment's standalone title.
 */
package com.ixratia.boss.module.tabHome.search;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;

public class SearchType {

    public static final int ID_SEARCH_ALL = 1;
    public static final int ID_ARTICLE = 2;
    public static final int ID_NEWSFLASH = 3;
    /**
     * Video shares id 3 with newsflash, so the two cannot be told apart by id.
     */
    public static final int ID_VIDEO = ID_NEWSFLASH;
    public static final int ID_TOPIC = 6;
    public static final int ID_THEME = 7;
    public static final int ID_AUTHOR = 9;
    public static final int ID_KIND_10 = 10;
    public static final int ID_KIND_11 = 11;
    /**
     * The combined tab treats a first item of this kind as an empty search.
     */
    public static final int ID_KIND_12 = 12;//空结果
    public static final int ID_KIND_13 = 13;
    public static final int ID_KIND_14 = 14;
    public static final int ID_KIND_15 = 15;
    public static final int ID_KIND_16 = 16;
    public static final int ID_KIND_17 = 17;
    public static final int ID_KIND_18 = 18;

    /**
     * The article, newsflash and topic strings equal those in SearchPagerAdapter, which decides
     * which types get a tab.
     */
    public static final String TYPE_ARTICLE = "article";//文章
    public static final String TYPE_NEWSFLASH = "newsflash";//快讯
    public static final String TYPE_VIDEO = "video";//视频
    public static final String TYPE_AUDIO = "audio";//音频
    public static final String TYPE_TOPIC = "topic";//专题
    public static final String TYPE_THEME = "theme";//专栏
    public static final String TYPE_AUTHOR = "author";//作者

    public static int getType(String typeName) {
        if (TYPE_ARTICLE.equals(typeName)) {
            return SearchType.ID_ARTICLE;
        } else if (TYPE_NEWSFLASH.equals(typeName)) {
            return SearchType.ID_NEWSFLASH;
        } else if (TYPE_TOPIC.equals(typeName)) {
            return SearchType.ID_TOPIC;
        } else if (TYPE_THEME.equals(typeName)) {
            return SearchType.ID_THEME;
        } else if (TYPE_AUTHOR.equals(typeName)) {
            return SearchType.ID_AUTHOR;
        }
        // Video, audio, unknown and null names all fall back to the article id, e.g.
        // getType("video") returns 2, not 3.
        return SearchType.ID_ARTICLE;
    }

    public static String getTitle(String type) {
        // Starts from the post title, which article, unknown and null types keep; the chosen title
        // is then formatted into search_entity_title.
        String typeTitle = AndroidUtils.getString(R.string.search_post);
        if (TYPE_NEWSFLASH.equals(type)) {
            typeTitle = AndroidUtils.getString(R.string.search_newsflash);
        } else if (TYPE_VIDEO.equals(type)) {
            typeTitle = AndroidUtils.getString(R.string.search_video);
        } else if (TYPE_AUDIO.equals(type)) {
            typeTitle = AndroidUtils.getString(R.string.search_audio);
        } else if (TYPE_TOPIC.equals(type)) {
            typeTitle = AndroidUtils.getString(R.string.search_monographic);
        } else if (TYPE_THEME.equals(type)) {
            typeTitle = AndroidUtils.getString(R.string.search_theme);
        } else if (TYPE_AUTHOR.equals(type)) {
            typeTitle = AndroidUtils.getString(R.string.search_user);
        }
        return AndroidUtils.getString(R.string.search_entity_title, typeTitle);
    }
}
