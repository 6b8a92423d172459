/*
 * Holds one page of the message center list: pageCallback for the next request and the items, each
 * of which keeps its read state as an int flag.
 */
package com.ixratia.boss.entity;

import java.util.List;

/**
 * 消息中心接口
 */
public class MessageCenterInfo {

    public String pageCallback;
    public List<ItemList> itemList;

    // beanClass for gson
    public class ItemList {

        public String icon;
        public String title;
        public int hasRead;
        public String content;
        public String route;
        public String originRoute;
        public long publishTime;
        public int commentStatus;

        /**
         * Any nonzero hasRead counts as read, not only 1.
         */
        public boolean isRead() {
            return hasRead != 0;
        }


        public void setRead() {
            hasRead = 1;
        }

    }
}
