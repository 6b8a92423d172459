/*
 * Holds one page of topic items, with hasNextPage and pageCallback kept for requesting the
 * following page.
 */
package com.ixratia.boss.entity.topic;

import com.ixratia.boss.entity.TemplateMaterialInfo;

import java.util.ArrayList;
import java.util.List;

public class TopicInfo {
    public List<TopicListInfo> topicList;
    public int hasNextPage;
    public String pageCallback;

    public List<TopicListInfo> getTopicList() {
        // A null list gives a new empty list on each call, so items added to that list are not
        // kept.
        return topicList == null ? new ArrayList<>() : topicList;
    }

    public static class TopicListInfo {
        public TemplateMaterialInfo templateMaterial;

        public TemplateMaterialInfo getTemplateMaterial() {
            // The same fallback applies here: a new empty material is returned on each call while
            // the field is null.
            return templateMaterial == null ? new TemplateMaterialInfo() : templateMaterial;
        }

        public int itemType;
        public long itemId;
        public String route;
    }
}
