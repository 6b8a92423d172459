/*
 * getAudioList() reads every stored AudioInfo row, keeps those that match the type set through
 * setType(), and hands the list to the screen, on the calling thread.
 */
package com.ixratia.boss.ui.presenter;

import com.aspsine.multithreaddownload.DownloadInfo;
import com.ixratia.boss.entity.AudioInfo;
import com.ixratia.boss.ui.callback.AudioCallback;
import com.ixratia.db.OrmDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the stored audio records for a download list: type 0 the finished downloads, type 1 the
 * ones not finished yet.
 */
public class AudioPresenter extends PresenterHolder<AudioCallback> {
    /**
     * Stays 0, the finished list, until setType is called.
     */
    private int type;

    public AudioPresenter(AudioCallback callback) {
        super(callback);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void getAudioList() {
        List<AudioInfo> list = new ArrayList<>();
        for (AudioInfo info : OrmDatabase.getInstance().queryAll(AudioInfo.class)) {
            boolean complete = info.getStatus() == DownloadInfo.STATUS_COMPLETE;
            // Any type other than 0 selects the unfinished records, so type 2 acts like type 1.
            if (type == 0 ? complete : !complete) {
                list.add(info);
            }
        }
        // A screen that has gone gets no list.
        if (callback.isAlive()) {
            callback.getCacheAudioList(list);
        }
    }
}
