package com.ixratia.boss.ui.callback;

import com.ixratia.boss.entity.AudioInfo;

import java.util.List;

/**
 * A screen that shows audio: the download lists hear the stored audio records, the article page
 * hears its article, tags and favourite state. Each screen overrides the results it shows; the
 * others do nothing.
 */
public interface AudioCallback extends ScreenCallback {
    void onFailure(String msg, int code);

    void netError(boolean isNetError);

    /** The stored audio records of the list asked for. */
    default void getCacheAudioList(List<AudioInfo> audioInfos) {
    }

    default void onSuccess(Object o, int index, boolean isFromCache) {
    }

    default void onTagsIsFollowSuccess(Object o, int index) {
    }

    default void onTagsIsFollowFailue(String msg, int code) {
    }

    default void onArticleIsFavoriteSuccess(Object o, int index) {
    }

    default void onArticleIsFavoriteFailure() {
    }
}
