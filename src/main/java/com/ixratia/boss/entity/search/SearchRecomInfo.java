/*
 * Holds a list of recommended topic entries, each with an id, a type, a route and template
 * material; getTopicList returns a fresh empty list when none was set. The adJsonContent string
 * inside an entry's material can be turned into an AdJsonContent by the static toObject, which
 * hands it to JsonUtils.parseJson.
 */
package com.ixratia.boss.entity.search;

import com.ixratia.boss.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchRecomInfo {

    private List<TopicListInfo> topicList;

    public List<TopicListInfo> getTopicList() {
        return topicList == null ? new ArrayList<>() : topicList;
    }

    public class TopicListInfo {
        public String itemId;
        public int itemType;
        public String route;
        public TemplateMaterial templateMaterial;
    }

    public class TemplateMaterial {
        public String itemId;
        public String flag;
        public String adSdk;
        public int templateType;
        /**
         * Kept as a raw string; toObject is the step that turns it into an AdJsonContent.
         */
        public String adJsonContent;
        public String widgetTitle;
        public String widgetImage;
        public String adExposureUrl;
        /**
         * Public and mutable, starting false; nothing in this class changes it.
         */
        public boolean isExposured = false;
        public long planId;
        public long positionId;
    }

    public class AdJsonContent {
        public String adUrl;
        public String imgUrl;
        public String title;
        public String route;
        public String template;
    }

    /**
     * The result is whatever JsonUtils.parseJson produces for this string and class.
     */
    public static AdJsonContent toObject(String adJsonContent) {
        return JsonUtils.parseJson(adJsonContent, AdJsonContent.class);
    }
}
