/*
 * MVP view callbacks for setup and for selecting a tab by id.
 */
package com.ixratia.boss.ui.callback;

import com.ixratia.boss.base.presenter.MvpView;

public interface TabView extends MvpView {

    void initView();

    void initData();

    void selectTab(int tabId, boolean isInitTime);
}
