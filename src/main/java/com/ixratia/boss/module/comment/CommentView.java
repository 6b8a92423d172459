/*
 * Callbacks for item-level state and list scrolling; CommentActionPresenter delivers praise,
 * follow and collect results here. Only showCollect and errorRetry must be implemented, and the
 * other methods default to doing nothing.
 */
package com.ixratia.boss.module.comment;

import androidx.recyclerview.widget.RecyclerView;

import com.ixratia.boss.base.presenter.MvpView;
import com.ixratia.boss.entity.user.PraiseState;

public interface CommentView extends MvpView {

    void showCollect(boolean isSuccess, boolean isCollected);

    default void showPraise(PraiseState data, boolean isSuccess, boolean isPraised) {
    }

    default void showFollow(boolean isSuccess, boolean isFollowed, int userId, String itemId) {
    }

    void errorRetry();

    default void updateCommentCount(String itemId, int size) {

    }

    default void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    default void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

}
