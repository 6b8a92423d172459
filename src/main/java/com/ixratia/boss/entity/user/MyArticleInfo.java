/*
 * Holds one page of the current user's articles; getTime turns each publishTime into display text
 * through the default time format.
 */
package com.ixratia.boss.entity.user;

import com.ixratia.boss.utils.TimeFormatUtils;

import java.util.List;

public class MyArticleInfo {
    public String pageCallback;
    public List<ItemList> itemList;

    public class ItemList {
        public String itemId;
        public String widgetImage;
        public String widgetTitle;
        public String route;
        public int templateType;
        public long publishTime;

        public String getTime(){
            return TimeFormatUtils.formatTime(publishTime);
        }
    }

}
