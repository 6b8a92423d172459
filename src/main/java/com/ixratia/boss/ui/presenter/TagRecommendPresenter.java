/*
 * Loads recommended tags and toggles a tag's follow through ScreenRequest, which drops answers
 * once the screen is gone.
 */
package com.ixratia.boss.ui.presenter;

import android.view.View;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.entity.Tags;
import com.ixratia.boss.ui.callback.TagRecommendCallback;

/**
 * Loads the recommended tags and follows (or unfollows) one of them.
 */
public class TagRecommendPresenter extends PresenterHolder<TagRecommendCallback> {

    public TagRecommendPresenter(TagRecommendCallback callback) {
        super(callback);
    }

    public void initTags() {
        // The network flag is ignored here, so a lost connection reaches onFailure with code 0
        // like any other error.
        ScreenRequest.run(callback, ApiClient.newsApi().recommendTags(), tags -> callback.recommTag(tags),
                (msg, code, network) -> callback.onFailure(msg, code));
    }

    public void fav(final View view, final Tags tag) {
        ScreenRequest.run(callback, ApiClient.newsApi().followTag(String.valueOf(tag.id)), result -> {
            // is_loading is cleared in both outcomes before the screen is told.
            tag.is_loading = false;
            tag.is_favorite = result.is_favorite;
            callback.onFavSuccess(view, tag);
        }, (msg, code, network) -> {
            tag.is_loading = false;
            // A failed toggle is reported twice: once to restyle the tag, once as a general
            // failure.
            callback.onFavFailure(view, tag);
            callback.onFailure(msg, code);
        });
    }
}
