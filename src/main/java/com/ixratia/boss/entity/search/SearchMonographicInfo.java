/*
 * Holds a page callback and a list of category entries; getTopicList returns a new empty list when
 * none is set.
 */
package com.ixratia.boss.entity.search;

import java.util.ArrayList;
import java.util.List;

public class SearchMonographicInfo {

    public String pageCallback;
    private List<TopicListInfo> topicList;

    public List<TopicListInfo> getTopicList() {
        return topicList == null ? new ArrayList<>() : topicList;
    }

    public class TopicListInfo {
        public String categoryId;
        public String categoryTitle;
        public String categoryUrl;
        public String categoryImage;
        /**
         * A public mutable flag that nothing in this class sets.
         */
        public boolean isRead;
    }
}
