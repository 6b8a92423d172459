package com.ixratia.boss.ui.presenter;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.ui.callback.RequestCallback;

/**
 * Loads the early companies of one project tag (params: its tags, comma separated), page by page.
 */
public class NewsProjectTagPresenter extends PresenterHolder<RequestCallback> {
    private static final int PAGE_SIZE = 20;

    /** The number of companies the server has for the tag. */
    public int total;
    private String params;
    private int page;

    public NewsProjectTagPresenter(RequestCallback callback) {
        super(callback);
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void loadData(final boolean isRefresh) {
        final int next = isRefresh ? 1 : page + 1;
        ScreenRequest.run(callback, ApiClient.newsApi().projectsOfTags(params, next, PAGE_SIZE), list -> {
            page = next;
            total = list.total_count;
            callback.onSuccess(list, 0, isRefresh);
        }, (msg, code, network) -> {
            if (network) {
                callback.netError(isRefresh);
            } else {
                callback.onFailure(msg, code);
            }
        });
    }
}
