package com.ixratia.boss.ui.presenter;

import com.ixratia.boss.ui.callback.ScreenCallback;

/**
 * The older screens' presenter: made with the screen as its callback and kept in the base
 * activity's or fragment's {@code presenter} field. init() lets the screen build its views, then
 * its listeners, then load its first data.
 */
public abstract class PresenterHolder<C extends ScreenCallback> {
    protected final C callback;

    public PresenterHolder(C callback) {
        this.callback = callback;
    }

    public void init() {
        callback.initView();
        callback.initListener();
        callback.initData();
    }
}
