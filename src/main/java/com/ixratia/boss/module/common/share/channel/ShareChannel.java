/*
 * Base for the share channels. share() stores the entity and listener, runs the preShare hook,
 * then checks the listener and hands off to the subclass's doShare. doShare reports outcomes
 * through the listener's onShare(channel, result), reading the package-visible entity and the
 * protected context and listener fields. share() does not call postShare.
 */
package com.ixratia.boss.module.common.share.channel;

import android.content.Context;

import com.ixratia.boss.module.common.share.ShareResultListener;
import com.ixratia.boss.module.common.share.bean.ShareEntity;

public abstract class ShareChannel implements Shareable {
    static final int THUMB_SIZE = 120;
    static final int SCALE_SIZE = 100;
    protected Context context;
    ShareEntity entity;
    // Results reported to the listener: 1 success, 2 fail, 3 cancel, 4 missing entity
    protected ShareResultListener listener;

    ShareChannel(Context context) {
        this.context = context;
    }

    @Override
    public void share(ShareEntity entity, ShareResultListener shareResultListener) {
        this.entity = entity;
        this.listener = shareResultListener;

        preShare();
        checkAndShare();
    }

    @Override
    public void preShare() {

    }

    @Override
    public void postShare() {

    }

    /**
     * Throws before doShare runs, so every doShare can call listener without a null check of its
     * own.
     */
    private void checkAndShare() {
        if (listener == null) {
            throw new IllegalArgumentException("Listener can't null");
        }

        doShare();
    }

    /**
     * Builds unique transaction tags: prefix "img" at millis 5000 gives "img5000", and a null
     * prefix yields just "5000".
     */
    String appendTimestamp(String prefix) {
        if (prefix == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return prefix + System.currentTimeMillis();
        }
    }

    abstract void doShare();
}
