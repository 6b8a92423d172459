package com.ixratia.boss.ui.callback;

/**
 * The column articles screen's side of ColumnArticlePresenter: the column's detail, its push
 * subscription and pages of its articles, failures, and the push switch's results. onSuccess hands on a
 * GoodsDetail.DataBean, a Subscribe or a ColumnNewsList (a page replaces the list when its flag is true).
 */
public interface ColumnArticleCallback extends RequestCallback {
    void topAlpha(float alpha);

    void topTextAlpha(float alpha);

    void subscribeColumn(int tag);

    void unSubscribeColumn(int tag);

    void subscribeFailure();

    void unSubscribeFailure();
}
