/*
 * Every request is an Rx call composed with RxSchedulers.switchSchedulers() and subscribed by a
 * ResultSubscriber built on the page callback, whose overrides pass the unwrapped data on. A
 * successful detail load chains two more requests, the saved check and the ad, so neither starts
 * before the article has arrived. All results except the saved check reach the page through the
 * same onSuccess(data, 0, false), so the page tells them apart by type: ArticleDetail,
 * RelatedCompanyData, Advertisement, Favorite or Follow.
 */
package com.ixratia.boss.ui.helper;

import android.text.TextUtils;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.entity.Advertisement;
import com.ixratia.boss.entity.ArticleDetail;
import com.ixratia.boss.entity.Favorite;
import com.ixratia.boss.entity.Follow;
import com.ixratia.boss.entity.RelatedCompanyData;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.ui.callback.AudioCallback;
import com.ixratia.boss.ui.presenter.PresenterHolder;
import com.ixratia.boss.ui.presenter.ResultSubscriber;
import com.ixratia.core.rx.RxSchedulers;

import rx.Observable;

/**
 * The older article page's presenter (NewsDetailActivity and the paid KRArticleActivity): loads the
 * article (in full, or as a free reading of its goods), then whether the reader saved it and its
 * ad; loads the related company; saves or unsaves the article and follows or unfollows a tag.
 * Results go to the page's onSuccess; the related company and the ad are left out when they fail.
 */
public class NewsDetailHelper extends PresenterHolder<AudioCallback> {

    public NewsDetailHelper(AudioCallback callback) {
        super(callback);
    }

    /**
     * Both entry points differ only in the request they build; loadDetail handles the result
     * identically for each.
     */
    public void getNewsDetail(String articleId) {
        loadDetail(ApiClient.newsApi().articleDetail(articleId), articleId);
    }

    public void getNewsDetailForFree(String articleId, String goodsId) {
        loadDetail(ApiClient.newsApi().articleDetailForFree(articleId, goodsId), articleId);
    }

    private void loadDetail(Observable<ApiResponse<ArticleDetail>> request, final String articleId) {
        request.compose(RxSchedulers.switchSchedulers())
                .subscribe(new ResultSubscriber<ArticleDetail>(callback) {
                    @Override
                    protected void onSuccess(ArticleDetail data) {
                        // The article goes to the page first, so it is shown before the
                        // saved-state and ad answers, which are requested only after it.
                        callback.onSuccess(data, 0, false);
                        articleIsFavorite(articleId);
                        getAdv(articleId);
                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                        callback.onFailure(msg, code);
                    }

                    @Override
                    protected void onNetError() {
                        // Only a failed detail load reports a network error; the other requests
                        // here leave onNetError to ResultSubscriber.
                        callback.netError(true);
                    }
                });
    }

    public void getNewsRelatedCompany(String companyId) {
        // A null or empty company id sends no request, so an article without a related company
        // costs no call.
        if (TextUtils.isEmpty(companyId)) {
            return;
        }
        ApiClient.newsApi().relatedCompany(companyId)
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(new ResultSubscriber<RelatedCompanyData>(callback) {
                    @Override
                    protected void onSuccess(RelatedCompanyData data) {
                        callback.onSuccess(data, 0, false);
                    }

                    // Left empty, so a failed company lookup shows nothing and the page keeps its
                    // layout without the company.
                    @Override
                    protected void onFailure(String msg, int code) {
                    }
                });
    }

    private void getAdv(String articleId) {
        ApiClient.newsApi().articleAd(articleId)
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(new ResultSubscriber<Advertisement>(callback) {
                    @Override
                    protected void onSuccess(Advertisement data) {
                        callback.onSuccess(data, 0, false);
                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                    }
                });
    }

    /**
     * Public, so the page can also re-check the saved state on its own, not only after a detail
     * load.
     */
    public void articleIsFavorite(String articleId) {
        ApiClient.newsApi().articleIsFavorite(articleId)
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(new ResultSubscriber<Favorite>(callback) {
                    @Override
                    protected void onSuccess(Favorite data) {
                        callback.onArticleIsFavoriteSuccess(data, 0);
                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                        callback.onArticleIsFavoriteFailure();
                    }
                });
    }

    public void addFavoriteArticle(String articleId) {
        ApiClient.newsApi().favoriteArticle(articleId)
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(new ResultSubscriber<Favorite>(callback) {
                    @Override
                    protected void onSuccess(Favorite data) {
                        callback.onSuccess(data, 0, false);
                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                        // A failed save first resets the page's saved state through the same path
                        // as a failed check, then reports the error message.
                        callback.onArticleIsFavoriteFailure();
                        callback.onFailure(msg, code);
                    }
                });
    }

    public void addFollowTag(String tagId) {
        ApiClient.newsApi().followTag(tagId)
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(new ResultSubscriber<Follow>(callback) {
                    @Override
                    protected void onSuccess(Follow data) {
                        callback.onSuccess(data, 0, false);
                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                        callback.onFailure(msg, code);
                    }
                });
    }
}
