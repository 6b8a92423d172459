package com.ixratia.boss.ui.callback;

import com.ixratia.boss.entity.SearchList;

/**
 * MyFocusActivity's side of MyFocusPresenter: the news of the followed tags.
 */
public interface FocusCallback extends ScreenCallback {
    void onTagsSuccess(SearchList list, int page, boolean isRefresh);

    void changeView();

    void onFailure(String message, int code);

    void netError(boolean refresh);
}
