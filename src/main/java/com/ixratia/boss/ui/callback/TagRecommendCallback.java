package com.ixratia.boss.ui.callback;

import android.view.View;

import com.ixratia.boss.entity.Tags;

import java.util.List;

/**
 * TagRecommendActivity's side of TagRecommendPresenter: the recommended tags and the result of a
 * follow.
 */
public interface TagRecommendCallback extends ScreenCallback {
    void onFailure(String msg, int errorCode);

    void recommTag(List<Tags> tagses);

    void onFavSuccess(View view, Tags tag);

    void onFavFailure(View view, Tags tag);
}
