/*
 * Holds pages of browsing history: each record groups the items viewed at one browseTime, and each
 * item builds its title, time and type text, using server-supplied text when it is present.
 */
package com.ixratia.boss.entity.user;

import com.ixratia.boss.module.common.SearchContentHelper;
import com.ixratia.boss.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class Reads {
    public String pageCallback;
    public int hasNextPage;
    private List<Read> recordList;

    public List<Read> getRecordList() {
        return recordList == null ? new ArrayList<>() : recordList;
    }

    public static class Read {
        public long browseTime;
        private List<ItemList> itemList;

        public List<ItemList> getItemList() {
            return itemList == null ? new ArrayList<>() : itemList;
        }

        public static class ItemList {
            public long itemId;
            public String route;
            public long time;
            private String widgetTitle;//标题
            private int itemType;//内容类型
            public String timeTitle;//时间说明
            public String itemTypeTitle;//内容类型的文案说明

            public String getTitle() {
                return widgetTitle == null ? "" : widgetTitle;
            }

            public String getTime() {
                // When timeTitle is absent, the raw time is formatted locally; a supplied
                // timeTitle, even an empty one, is used as it stands.
                return timeTitle == null ? TimeFormatUtils.newsUpDateTime(time) : timeTitle;
            }

            public String getItemType() {
                // Follows the same rule: itemTypeTitle wins, and otherwise the numeric itemType is
                // turned into text by SearchContentHelper.
                return itemTypeTitle == null ? SearchContentHelper.getItemTypeText(itemType) : itemTypeTitle;
            }
        }
    }
}
