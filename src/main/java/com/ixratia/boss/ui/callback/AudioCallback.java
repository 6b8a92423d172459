package com.ixratia.boss.ui.callback;

import com.ixratia.boss.entity.AudioInfo;

import java.util.List;

/**
 * The callback of the older screens that carry audio: the article page (NewsDetailActivity, with
 * its NewsDetailHelper) and the download lists (AudioDownloaded/AudioDownloadingFragment, with their
 * AudioPresenter). Both hear failures and a lost connection; the rest is each one's own, so it does
 * nothing unless the screen takes it.
 */
public interface AudioCallback extends ScreenCallback {
    void onFailure(String msg, int code);

    void netError(boolean isNetError);

    /** The downloaded or downloading audios read from the database. */
    default void getCacheAudioList(List<AudioInfo> audioInfos) {
    }

    /** An article, its related company, its ad, or the new state of a saved article or followed tag. */
    default void onSuccess(Object o, int index, boolean isFromCache) {
    }

    /** Whether the reader saved the article. */
    default void onArticleIsFavoriteSuccess(Object o, int index) {
    }

    /** Saving the article or reading its state failed: the page puts its button back. */
    default void onArticleIsFavoriteFailure() {
    }

    /** The follow state of tags by id (the article's tags come with theirs, so the helper asks for none). */
    default void onTagsIsFollowSuccess(Object o, int index) {
    }

    default void onTagsIsFollowFailue(String msg, int code) {
    }
}
