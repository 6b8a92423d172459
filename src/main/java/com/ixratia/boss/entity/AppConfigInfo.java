/*
 * Carries app configuration values: route strings, an int dynamic switch, an H5Resource, logo,
 * about entries, a slogan and a list of content regex entries. getArticleRegex and getTopicRegex
 * both delegate to getRegex, which scans biz_content_regex for the first entry whose contentType
 * equals a fixed key.
 */
package com.ixratia.boss.entity;

import com.ixratia.boss.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class AppConfigInfo {

    public String biz_route_feedback;       //意见反馈
    public String biz_route_dynamic;        //关于动态
    public String biz_route_contributer;
    public String biz_route_resources;
    public String biz_route_protocol_1;
    public String biz_route_protocol_2;
    public String biz_route_seekReport;     //提供报料
    public int biz_switch_dynamic;


    public H5Resource opt_content_h5Resource;   //H5资源
    public String biz_content_logo;
    public List<Map<String, String>> biz_content_about;
    public String biz_content_slogan_1;
    public List<ContentRegex> biz_content_regex;


    private static final String DETAIL_ARTICLE = "detail_article";

    private static final String DETAIL_TOPIC = "detail_topic";


    public ContentRegex getArticleRegex() {
        return getRegex(DETAIL_ARTICLE);
    }

    public ContentRegex getTopicRegex() {
        return getRegex(DETAIL_TOPIC);
    }

    /**
     * Returns the first match in list order, so a later entry with the same contentType is never
     * reached. Returns null when StringUtils.isEmpty reports the list empty or no entry matches.
     * equals is called on the key, so an entry with a null contentType is skipped rather than
     * throwing.
     */
    private ContentRegex getRegex(String type) {
        if (StringUtils.isEmpty(biz_content_regex)) return null;
        for (ContentRegex item : biz_content_regex) {
            if (type.equals(item.contentType)) return item;
        }
        return null;
    }


    /**
     * One pattern entry; this class reads only contentType, and regex and position are just
     * carried.
     */
    public static class ContentRegex {

        public String contentType;
        public String regex;
        public int position;
    }
}
