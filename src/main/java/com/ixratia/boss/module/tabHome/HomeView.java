/*
 * Home screen view contract that adds nothing to MvpView.
 */
package com.ixratia.boss.module.tabHome;

import com.ixratia.boss.base.presenter.MvpView;

public interface HomeView extends MvpView {

}
