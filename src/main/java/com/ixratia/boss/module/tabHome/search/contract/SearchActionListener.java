/*
 * Callbacks for saving a hot word by type and item id, and for changing pages by type.
 */
package com.ixratia.boss.module.tabHome.search.contract;

/**
 * 首页搜索展示点击
 */
public interface SearchActionListener {
    void onSaveHotWord(String type, String itemId);

    void onChangePage(String type);
}
