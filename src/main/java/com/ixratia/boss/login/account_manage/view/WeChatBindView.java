/*
 * Callbacks that WeChatBindPresenter uses, where the boolean tells a bind (true) from an unbind
 * (false).
 */
package com.ixratia.boss.login.account_manage.view;

import com.ixratia.boss.base.presenter.MvpView;

public interface WeChatBindView extends MvpView {
    void showLoadingDialog(boolean isShow);

    void bindSuccess(boolean bindSuccess);

    void bindFaile(boolean bindSuccess);
}
