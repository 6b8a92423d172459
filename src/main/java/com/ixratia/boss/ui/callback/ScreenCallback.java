package com.ixratia.boss.ui.callback;

import com.ixratia.boss.base.contract.LoginAware;

/**
 * The older screens' side of a {@link com.ixratia.boss.ui.presenter.PresenterHolder}: the steps its
 * init() runs, in this order.
 */
public interface ScreenCallback extends LoginAware {
    void initView();

    void initListener();

    void initData();
}
