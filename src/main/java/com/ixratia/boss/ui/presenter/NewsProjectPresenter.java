/*
 * Loads the project list through ScreenRequest and, on refresh, the tags alongside it; the two
 * requests run independently, so either can answer first or fail alone.
 */
package com.ixratia.boss.ui.presenter;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.ui.callback.ProjectCallback;

/**
 * Loads the early companies (20 a page, each page after the last company shown) and the project
 * tags above them.
 */
public class NewsProjectPresenter extends PresenterHolder<ProjectCallback> {
    private static final int PAGE_SIZE = 20;

    public NewsProjectPresenter(ProjectCallback callback) {
        super(callback);
    }

    public void refresh() {
        // An empty last id asks for the first page, and the tag request is sent right after
        // without waiting for it.
        load("", true);
        ScreenRequest.run(callback, ApiClient.newsApi().projectTags(), tags -> callback.onTagSuccess(tags, 0, true),
                (msg, code, network) -> callback.onTagFailure(msg, code));
    }

    public void getNext(String lastId) {
        load(lastId, false);
    }

    private void load(String lastId, final boolean refresh) {
        ScreenRequest.run(callback, ApiClient.newsApi().projects(lastId, PAGE_SIZE),
                list -> callback.onSuccess(list, PAGE_SIZE, refresh), (msg, code, network) -> {
                    if (network) {
                        callback.netError(refresh);
                    } else {
                        callback.onFailure(msg, code);
                    }
                });
    }
}
