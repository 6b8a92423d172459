package com.ixratia.boss.ui.presenter;

import com.ixratia.boss.ui.callback.PagerTabCallback;

/**
 * The downloads screen's presenter: it only builds the screen (tabs of downloaded and downloading
 * audio), each list loads its own records.
 */
public class AudioDownloadPresenter extends PresenterHolder<PagerTabCallback> {

    public AudioDownloadPresenter(PagerTabCallback callback) {
        super(callback);
    }
}
