package com.ixratia.boss.ui.presenter;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.ui.callback.ListCallback;

/**
 * Loads the almanac days, a week at a time from today back, and likes one day.
 */
public class AlmanacPresenter extends PresenterHolder<ListCallback> {
    private static final int PAGE_SIZE = 7;

    /** A page is on its way: scrolling asks for no further one meanwhile. */
    public boolean loading;

    public AlmanacPresenter(ListCallback callback) {
        super(callback);
    }

    /** first loads from today; otherwise from date (the day before the last one shown) back. */
    public void getNext(final boolean first, String date) {
        loading = true;
        ScreenRequest.run(callback, ApiClient.newsApi().almanacs(first || date == null ? "" : date, PAGE_SIZE), list -> {
            loading = false;
            callback.onSuccess(list, 0, first);
        }, (msg, code, network) -> {
            loading = false;
            if (network && first) {
                callback.netError(true);
            } else {
                callback.onFailure(msg, code);
            }
        });
    }

    /** The result reaches the screen as a Like with isFirst false. */
    public void like_almanac(String id) {
        ScreenRequest.run(callback, ApiClient.newsApi().likeAlmanac(id), like -> callback.onSuccess(like, 0, false),
                (msg, code, network) -> callback.onFailure(msg, code));
    }
}
