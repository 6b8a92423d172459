/*
 * One page of a theme detail feed: items that carry template material, item id, type and route,
 * plus a next-page flag and a page callback.
 */
package com.ixratia.boss.entity;

import java.util.List;

public class ThemeDetailFlowInfo {

    public List<ItemList> itemList;
    public int hasNextPage;
    public String pageCallback;

    public class ItemList {
        public TemplateMaterialInfo templateMaterial;

        public long itemId;
        public int itemType;
        public String route;

    }
}
