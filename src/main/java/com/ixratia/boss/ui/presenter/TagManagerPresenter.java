package com.ixratia.boss.ui.presenter;

import android.view.View;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.entity.Tags;
import com.ixratia.boss.ui.callback.TagListCallback;

/**
 * Loads the tags the user follows and toggles the follow of one of them.
 */
public class TagManagerPresenter extends PresenterHolder<TagListCallback> {

    public TagManagerPresenter(TagListCallback callback) {
        super(callback);
    }

    public void initTags() {
        ScreenRequest.run(callback, ApiClient.newsApi().followedTags(), tags -> {
            callback.netError(false);
            callback.onSuccess(tags);
        }, (msg, code, network) -> {
            if (network) {
                callback.netError(true);
            } else {
                callback.onFailure(msg, code);
            }
        });
    }

    /** Unfollows a followed tag and follows it again; the tag's view is restyled either way. */
    public void fav(final View view, final Tags tag) {
        ScreenRequest.run(callback, ApiClient.newsApi().followTag(String.valueOf(tag.id)), result -> {
            tag.is_loading = false;
            tag.is_favorite = result.is_favorite;
            callback.onFavSuccess(view, tag);
        }, (msg, code, network) -> {
            tag.is_loading = false;
            callback.onFavFailure(view, tag);
        });
    }
}
