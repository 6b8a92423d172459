/*
 * Fetches one news flash and its recommended article for the detail screen. start() fires two
 * independent requests in the same call. Each passes through the response filter and is switched
 * onto the UI thread by the scheduler transformer, so the two results can reach the view in either
 * order. Each success hands its entity to the view and each failure hands it null, so the view
 * must accept null for both.
 */
package com.ixratia.boss.module.tabHome.newsLatest.detail;

import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.entity.NewsFlashDetailInfo;
import com.ixratia.boss.entity.NewsFlashDetailRecommendInfo;
import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ResponseFilter;

class NewsFlashDetailPresenter extends BasePresenter<NewsFlashDetailView> {

    /**
     * Identifier sent with both requests; the constructor sets it.
     */
    public String newsId;

    NewsFlashDetailPresenter(String newsId) {
        super();
        this.newsId = newsId;
    }

    @Override
    public void start() {
        loadData();
    }

    private void loadData() {
        ApiClient.getContentApi().getNewsFlashDetails(1001L, 1L, newsId)
                .map(ResponseFilter.filterData())
                .compose(RxSchedulers.switchSchedulers()).subscribe(new ApiSubscriber<NewsFlashDetailInfo>() {
            @Override
            protected void onHandleSuccess(NewsFlashDetailInfo info) {
                getMvpView().showContent(info);
            }

            @Override
            protected void onHandleError(Throwable throwable, boolean b) {
                getMvpView().showContent(null);

            }
        });
        ApiClient.getContentApi().getNewsFlashRecommend(newsId, 1001L, 1L)
                .map(ResponseFilter.filterData())
                .compose(RxSchedulers.switchSchedulers()).subscribe(new ApiSubscriber<NewsFlashDetailRecommendInfo>(getMvpView()) {
            @Override
            protected void onHandleSuccess(NewsFlashDetailRecommendInfo info) {
                getMvpView().showRecommend(info);
            }

            @Override
            protected void onHandleError(Throwable throwable, boolean b) {
                getMvpView().showRecommend(null);
            }

        });
    }
}
