/*
 * Each public call sends one request for columnId, switched by RxSchedulers.switchSchedulers().
 * Each answer reaches the screen only while callback.isAlive(). Detail, subscription state and
 * article pages share onSuccess, told apart by data type, and unexpected errors share onError,
 * which turns them into onFailure codes. The push switch calls report through their own success
 * and failure methods instead.
 */
package com.ixratia.boss.ui.presenter;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.entity.Subscribe;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.ui.callback.ColumnArticleCallback;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.core.rx.exception.AccountException;
import com.ixratia.core.rx.exception.ResponseException;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * The column articles screen: the column's detail, the user's push subscription of it, and its
 * articles in pages of 20 by the id of the last one shown.
 */
public class ColumnArticlePresenter extends PresenterHolder<ColumnArticleCallback> {
    private static final int PAGE_SIZE = 20;

    /**
     * A page is on its way; the screen sets it before asking for a next page.
     */
    public boolean isLoading;
    /**
     * Must be set before any request; every call reads it as it is at the moment of the call.
     */
    public int columnId;

    public ColumnArticlePresenter(ColumnArticleCallback callback) {
        super(callback);
    }

    public void getGoodsDetail() {
        ApiClient.newsApi().goodsDetail(String.valueOf(columnId))
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(detail -> {
                    if (!callback.isAlive()) {
                        return;
                    }
                    // Code 0 counts as success even when the data is null.
                    if (detail.getCode() == 0) {
                        callback.onSuccess(detail.getData(), detail.getCode(), true);
                    } else {
                        callback.onFailure(detail.getMessage(), detail.getCode());
                    }
                }, this::onError);
    }

    public void getGoodsSubscribeInfo() {
        ApiClient.newsApi().columnPush(columnId)
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(this::onAnswer, this::onError);
    }

    /**
     * The first page in the given order.
     */
    public void refresh(String sort, String direction) {
        // An empty lastId asks the server for the first page, and the refresh flag true tells the
        // screen to start over.
        page("", sort, direction, true);
    }

    /**
     * The page after the article lastId in the given order.
     */
    public void getNext(String lastId, String sort, String direction) {
        page(lastId, sort, direction, false);
    }

    private void page(String lastId, String sort, String direction, boolean refresh) {
        // Set here as well, so a refresh also blocks next-page requests until it answers.
        isLoading = true;
        ApiClient.newsApi().columnArticles(columnId, lastId, sort, direction, PAGE_SIZE)
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(response -> {
                    // Cleared before the isAlive check, so the flag resets even when the screen
                    // has gone.
                    isLoading = false;
                    if (callback.isAlive()) {
                        if (response.code == 0 && response.data != null) {
                            callback.onSuccess(response.data, response.code, refresh);
                        } else {
                            callback.onFailure(response.msg, response.code);
                        }
                    }
                }, e -> {
                    isLoading = false;
                    // IOException is treated as no network and reported with the refresh flag, so
                    // the screen can tell a failed first page from a failed next page; any other
                    // error goes through onError.
                    if (e instanceof IOException) {
                        if (callback.isAlive()) {
                            callback.netError(refresh);
                        }
                    } else {
                        onError(e);
                    }
                });
    }

    public void subscribePush() {
        ApiClient.newsApi().subscribeColumnPush(columnId)
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(response -> {
                    if (callback.isAlive()) {
                        // Code 0 alone is not enough; the answer must also say the column is now
                        // subscribed, otherwise the switch gets subscribeFailure.
                        if (response.code == 0 && response.data != null && response.data.is_subscribe) {
                            callback.subscribeColumn(columnId);
                        } else {
                            callback.subscribeFailure();
                        }
                    }
                }, e -> {
                    // Any thrown error, network or not, counts as a failed subscribe.
                    if (callback.isAlive()) {
                        callback.subscribeFailure();
                    }
                });
    }

    public void unSubscribePush() {
        ApiClient.newsApi().unsubscribeColumnPush(columnId)
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(response -> {
                    if (callback.isAlive()) {
                        // The mirror of subscribe: success needs is_subscribe to come back false.
                        if (response.code == 0 && response.data != null && !response.data.is_subscribe) {
                            callback.unSubscribeColumn(columnId);
                        } else {
                            callback.unSubscribeFailure();
                        }
                    }
                }, e -> {
                    if (callback.isAlive()) {
                        callback.unSubscribeFailure();
                    }
                });
    }

    /**
     * The push state is passed on with refresh true, as the detail is.
     */
    private void onAnswer(ApiResponse<Subscribe> response) {
        if (!callback.isAlive()) {
            return;
        }
        if (response.code == 0 && response.data != null) {
            callback.onSuccess(response.data, response.code, true);
        } else {
            callback.onFailure(response.msg, response.code);
        }
    }

    /**
     * The HTTP code of an HttpException, 401 for a login the server no longer knows, else the
     * server's message.
     */
    private void onError(Throwable e) {
        if (!callback.isAlive()) {
            return;
        }
        if (e instanceof HttpException) {
            // An HttpException passes its HTTP status, 500 for instance, with a null message, so
            // the screen must supply its own text.
            callback.onFailure(null, ((HttpException) e).code());
        } else if (e instanceof AccountException) {
            callback.onFailure(e.getMessage(), 401);
        } else if (e instanceof ResponseException) {
            callback.onFailure(e.getMessage(), 0);
        } else {
            // Any other exception is reported as code 0 with no message.
            callback.onFailure(null, 0);
        }
    }
}
