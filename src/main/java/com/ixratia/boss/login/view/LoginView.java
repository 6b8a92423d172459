/*
 * MVP contract for login screens; showCountdownCode does nothing unless overridden.
 */
package com.ixratia.boss.login.view;

import com.ixratia.boss.base.presenter.MvpView;

public interface LoginView extends MvpView {
    void init();

    void showProgress(boolean show);

    default void showCountdownCode(String verifyToken) {
    }

    void onLoginSuccess();

    void onFailure(String msg);
}
