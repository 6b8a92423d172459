/*
 * View contract for verifying the current phone; it adds the check-code result and leaves
 * onLoginSuccess empty.
 */
package com.ixratia.boss.login.account_manage.view;

import com.ixratia.boss.login.view.LoginView;

public interface ChangePhoneView extends LoginView{

    void checkVerifyCodeSuccess(String verifyCodeCallback);

    @Override
    default void onLoginSuccess() {

    }

}
