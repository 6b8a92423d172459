package com.ixratia.boss.ui.callback;

/**
 * A paged list screen whose presenter hands on several kinds of result through onSuccess (a page,
 * or the result of an action on one item).
 */
public interface ListCallback extends RequestCallback {
    void onRefresh();
}
