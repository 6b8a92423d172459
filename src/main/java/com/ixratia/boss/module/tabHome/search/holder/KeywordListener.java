/*
 * Contract for handing the current search keyword to row holders that highlight it in their text.
 */
package com.ixratia.boss.module.tabHome.search.holder;

public interface KeywordListener{
    public void updateKeyword(String keyword);
}
