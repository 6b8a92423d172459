package com.ixratia.boss.ui.presenter;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.ui.callback.FocusCallback;

/**
 * Loads the news of the tags the user follows, page by page.
 */
public class MyFocusPresenter extends PresenterHolder<FocusCallback> {
    private static final int PAGE_SIZE = 20;

    /** A page is on its way: the list asks for no further one meanwhile. */
    public boolean isLoading;
    public int totalCount;
    private int page;

    public MyFocusPresenter(FocusCallback callback) {
        super(callback);
    }

    public void getNews(final boolean refresh) {
        final int next = refresh ? 1 : page + 1;
        ScreenRequest.run(callback, ApiClient.newsApi().focusNews(next, PAGE_SIZE), list -> {
            page = next;
            totalCount = list.total_count;
            callback.onTagsSuccess(list, next, refresh);
        }, (msg, code, network) -> {
            isLoading = false;
            if (network) {
                callback.netError(refresh);
            } else {
                callback.onFailure(msg, code);
            }
        });
    }
}
