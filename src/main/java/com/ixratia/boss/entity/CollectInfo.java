/*
 * One page of the user's collected items, with pageCallback and hasNextPage for paging and a type,
 * id, route and title per item.
 */
package com.ixratia.boss.entity;

import java.util.List;

/**
 * 我的收藏
 */
public class CollectInfo {

    public String pageCallback;
    public int hasNextPage;
    public List<ItemList> itemList;


    public class ItemList {
        public int itemType;
        public String itemId;
        public String route;
        public String widgetTitle;
    }
}
