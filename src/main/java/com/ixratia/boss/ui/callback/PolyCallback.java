/*
 * The polymerization presenter reports through these methods, each with its own payload type
 * instead of one shared onSuccess. List loads carry an isRefresh flag, and column push results
 * arrive as separate subscribe, unsubscribe and current-state calls.
 */
package com.ixratia.boss.ui.callback;

import com.ixratia.boss.entity.AuthorUser;
import com.ixratia.boss.entity.ColumnNewsList;
import com.ixratia.boss.entity.SearchList;
import com.ixratia.boss.entity.Subscribe;
import com.ixratia.boss.entity.Tags;

/**
 * PolymerizationActivity's side of PolymerizationPresenter: the tag, column and writer pages.
 */
public interface PolyCallback extends ScreenCallback {
    void onFailure(String msg, int code);

    void onTagsSuccess(SearchList searchList, int code, boolean isRefresh);

    void onColumnSuccess(ColumnNewsList searchList, int code, boolean isRefresh);

    void onUserSuccess(AuthorUser user, int code);

    void onTagsInfoSuccess(Tags tags, int code);

    void topAlpha(float f);

    void topTextAlpha(float f);

    void onFavSuccess(boolean is_favorite);

    void netError(boolean netError);

    void subscribeColumn(int code);

    void unSubscribeColumn(int code);

    void isColumnSubscribe(int code, Subscribe subscribe);
}
