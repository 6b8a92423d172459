package com.ixratia.boss.ui.callback;

/**
 * NewsProjectFragment's side of NewsProjectPresenter: the early companies and, apart from them, the
 * project tags.
 */
public interface ProjectCallback extends RequestCallback {
    void onTagSuccess(Object t, int pageSize, boolean loadFirst);

    void onTagFailure(String msg, int code);
}
