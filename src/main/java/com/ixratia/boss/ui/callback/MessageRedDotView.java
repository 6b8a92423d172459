package com.ixratia.boss.ui.callback;

import com.ixratia.boss.base.mvp.MvpView;

public interface MessageRedDotView extends MvpView {
    /**
     * No-argument notification tied to the message red dot.
     */
    void onMessageRedDot();
}
