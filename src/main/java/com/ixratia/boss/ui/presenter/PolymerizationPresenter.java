package com.ixratia.boss.ui.presenter;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.ui.callback.PolyCallback;

/**
 * Loads the page of a tag (newsType 1, extraValue its name), a column (2, its id) or a writer
 * (3, the user id): the header's data, the articles page by page, the tag's follow and the
 * column's push subscription.
 */
public class PolymerizationPresenter extends PresenterHolder<PolyCallback> {
    private static final int PAGE_SIZE = 20;

    public int newsType;
    public String extraValue;
    public String tagsId;
    /** A page is on its way: the list asks for no further one meanwhile. */
    public boolean loading;
    /** The number of articles the server has for the page. */
    public int totalCount;
    private int page;

    public PolymerizationPresenter(PolyCallback callback) {
        super(callback);
    }

    public void initList(final boolean refresh) {
        final int next = refresh ? 1 : page + 1;
        switch (newsType) {
            case 1:
                if (refresh) {
                    ScreenRequest.run(callback, ApiClient.newsApi().tagInfo(extraValue),
                            tags -> callback.onTagsInfoSuccess(tags, 0), failure());
                }
                ScreenRequest.run(callback, ApiClient.newsApi().tagNews(extraValue, next, PAGE_SIZE), list -> {
                    loaded(next, list.total_count);
                    callback.onTagsSuccess(list, 0, refresh);
                }, failure(refresh));
                break;
            case 2:
                ScreenRequest.run(callback, ApiClient.newsApi().columnNews(extraValue, next, PAGE_SIZE), list -> {
                    loaded(next, list.total_items);
                    callback.onColumnSuccess(list, 0, refresh);
                }, failure(refresh));
                break;
            case 3:
                if (refresh) {
                    ScreenRequest.run(callback, ApiClient.newsApi().writerInfo(extraValue),
                            user -> callback.onUserSuccess(user, 0), failure());
                }
                ScreenRequest.run(callback, ApiClient.newsApi().writerNews(extraValue, next, PAGE_SIZE), list -> {
                    loaded(next, list.total_items);
                    callback.onColumnSuccess(list, 0, refresh);
                }, failure(refresh));
                break;
        }
    }

    private void loaded(int page, int total) {
        this.page = page;
        totalCount = total;
        loading = false;
        callback.netError(false);
    }

    private ScreenRequest.Failure failure() {
        return failure(true);
    }

    private ScreenRequest.Failure failure(final boolean refresh) {
        return (msg, code, network) -> {
            loading = false;
            if (network && refresh) {
                callback.netError(true);
            } else {
                callback.onFailure(msg, code);
            }
        };
    }

    /** Follows the tag, or unfollows it when the user follows it. */
    public void fav() {
        ScreenRequest.run(callback, ApiClient.newsApi().followTag(tagsId), follow -> callback.onFavSuccess(follow.is_favorite),
                failure());
    }

    public void columnSubscribeInfo() {
        ScreenRequest.run(callback, ApiClient.newsApi().columnSubscribeStatus(extraValue),
                subscribe -> callback.isColumnSubscribe(0, subscribe), failure());
    }

    public void subscribeColumn() {
        ScreenRequest.run(callback, ApiClient.newsApi().subscribeColumn(extraValue, 1),
                subscribe -> callback.subscribeColumn(0), failure());
    }

    public void unSubscribeColumn() {
        ScreenRequest.run(callback, ApiClient.newsApi().subscribeColumn(extraValue, 0),
                subscribe -> callback.unSubscribeColumn(0), failure());
    }
}
