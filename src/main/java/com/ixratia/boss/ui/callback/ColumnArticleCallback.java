package com.ixratia.boss.ui.callback;

/**
 * The column articles screen's side of ColumnArticlePresenter: the column's detail, its push
 * subscription and pages of its articles, failures, and the push switch's results.
 */
public interface ColumnArticleCallback extends ScreenCallback {
    /**
     * A GoodsDetail.DataBean, a Subscribe or a ColumnNewsList; for a page, tag true replaces the
     * list and false appends to it.
     */
    void onSuccess(Object t, int code, boolean tag);

    void onFailure(String t, int code);

    /**
     * A page that got no answer: tag true for the first page, false for a next one.
     */
    void netError(boolean tag);

    void topAlpha(float alpha);

    void topTextAlpha(float alpha);

    void subscribeColumn(int tag);

    void unSubscribeColumn(int tag);

    void subscribeFailure();

    void unSubscribeFailure();
}
