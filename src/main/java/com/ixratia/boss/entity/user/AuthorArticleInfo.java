/*
 * Holds one page of an author's articles, with its paging state and an article statistic; getTime
 * turns each item's publishTime into display text.
 */
package com.ixratia.boss.entity.user;

import com.ixratia.boss.utils.TimeFormatUtils;

import java.util.List;

public class AuthorArticleInfo {
    public int hasNextPage;
    public String pageCallback;
    public String statArticle;
    public List<ItemList> itemList;

    public class ItemList {
        public String widgetImage;
        public String widgetTitle;
        public String route;
        public String itemId;
        public long publishTime;
        public int templateType;

        public String getTime(){
            return TimeFormatUtils.formatTime(publishTime);
        }
    }

}
