package com.ixratia.boss.module.tabHome;

import com.ixratia.boss.base.mvp.MvpView;

/**
 * View type for HomePresenter; it adds no methods to MvpView.
 */
public interface HomeView extends MvpView {

}
