/*
 * Reports a selection as an integer type plus its title string.
 */
package com.ixratia.boss.ui.callback;

import com.ixratia.boss.base.presenter.MvpView;

public interface TypeSelectView extends MvpView {
    void onSelected(int type, String title);
}
