/*
 * Pages an article's comments and sends new ones through ResultSubscriber, which drops every
 * answer once the screen is gone. newsId must be set before refresh, getNext or sendComment,
 * because each request is keyed by it. The loading flag is raised before a page is asked for and
 * lowered in each outcome the subscriber hands on, so the list can hold back further pages
 * meanwhile.
 */
package com.ixratia.boss.ui.presenter;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.entity.NewsCommentList;
import com.ixratia.boss.entity.SendComment;
import com.ixratia.boss.ui.callback.CommentCallback;
import com.ixratia.core.rx.RxSchedulers;

/**
 * Loads an article's comments, 20 at a time and newest first (refresh starts over, getNext goes on
 * after the last comment shown), and sends a comment or, with a reply id, a reply.
 */
public class NewsCommentPresenter extends PresenterHolder<CommentCallback> {
    private static final int PAGE_SIZE = 20;
    public int newsId;
    public boolean loading;

    public NewsCommentPresenter(CommentCallback callback) {
        super(callback);
    }

    public void refresh() {
        // A null last id asks for the first page.
        load(null, true);
    }

    public void getNext(String lastCommentId) {
        load(lastCommentId, false);
    }

    private void load(String lastId, final boolean isRefresh) {
        loading = true;
        ApiClient.newsApi().commentList(newsId, lastId, PAGE_SIZE)
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(new ResultSubscriber<NewsCommentList>(callback) {
                    @Override
                    protected void onSuccess(NewsCommentList data) {
                        loading = false;
                        callback.onSuccess(data, 0, isRefresh);
                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                        loading = false;
                        callback.onFailure(msg, code);
                    }

                    @Override
                    protected void onNetError() {
                        loading = false;
                        // Only a lost connection reaches here, and isRefresh is passed on so the
                        // screen can tell a failed refresh from a failed next page.
                        callback.netError(isRefresh);
                    }
                });
    }

    public void sendComment(String content, String replyId) {
        // There is no onNetError override here, so a lost connection falls to the subscriber's
        // default onFailure(null, 0) and reaches onAddCommentFailue like a server error.
        ApiClient.newsApi().sendComment(newsId, content, replyId)
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(new ResultSubscriber<SendComment>(callback) {
                    @Override
                    protected void onSuccess(SendComment data) {
                        callback.onAddCommentSuccess(data, 0);
                    }

                    @Override
                    protected void onFailure(String msg, int code) {
                        callback.onAddCommentFailue(msg, code);
                    }
                });
    }
}
