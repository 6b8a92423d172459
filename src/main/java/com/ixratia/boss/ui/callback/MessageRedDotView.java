/*
 * Declares one no-argument view callback that an MVP presenter can trigger.
 */
package com.ixratia.boss.ui.callback;

import com.ixratia.boss.base.presenter.MvpView;

public interface MessageRedDotView extends MvpView {
    void onMessageRedDot();
}
