/*
 * MVP view callbacks for picking a typed string value, setting up the view, and request success or
 * failure.
 */
package com.ixratia.boss.ui.callback;

import com.ixratia.boss.base.presenter.MvpView;

public interface SelectView extends MvpView {

    void onSelected(int type, String value);

    void initView();

    void initData();

    void onSuccess(Object object);

    void onFailure(String msg);
}
