/*
 * Presenter for HomeView whose start does nothing.
 */
package com.ixratia.boss.module.tabHome;

import com.ixratia.boss.base.presenter.BasePresenter;

public class HomePresenter extends BasePresenter<HomeView> {
    @Override
    public void start() {

    }
}
