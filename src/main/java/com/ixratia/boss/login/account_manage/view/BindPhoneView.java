/*
 * View contract for the new-phone step: LoginView's callbacks plus the bind results, with
 * onLoginSuccess and init left empty.
 */
package com.ixratia.boss.login.account_manage.view;

import com.ixratia.boss.login.view.LoginView;

public interface BindPhoneView extends LoginView{

    void onBindSuccess(String msg);
    void onBindFail(String msg);

    @Override
    default void onLoginSuccess() {
        
    }

    @Override
    default void init() {

    }
}
