/*
 * Drives the first step of changing a phone number, which proves access to the current one.
 * getVerifyCode asks the server to send a code to the logged-in user's number and hands a callback
 * token to the view. checkVerifyCode then submits the typed code with that token, and on success
 * passes the server's check code to the view, which starts the binding step. Each call shows
 * progress first, and both its success and error handlers hide it again.
 */
package com.ixratia.boss.login.account_manage.presenter;

import android.content.Context;
import android.text.TextUtils;


import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.boss.entity.login.verifyCode;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.account_manage.view.ChangePhoneView;
import com.ixratia.boss.login.presenter.LoginBasePresenter;

public class ChangePhonePresenter extends LoginBasePresenter {
    private ChangePhoneView changePhoneView;

    public ChangePhonePresenter(Context context, ChangePhoneView view) {
        super(context, view);
        changePhoneView = view;
    }

    public void getVerifyCode() {
        changePhoneView.showProgress(true);
        String userId = AccountManager.getInstance().getUserId();
        ApiClient.getAccountAPI().sendCodeByUserId(userId,"1")
                .map(ResponseFilter.filterData())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(new ApiSubscriber<verifyCode>() {
                    @Override
                    protected void onHandleSuccess(verifyCode s) {
                        changePhoneView.showProgress(false);
                        // A missing body or an empty verifyCodeCallback is reported as a failure,
                        // because checkVerifyCode has nothing to pair the code with without that
                        // token. In ChangePhoneFragment, onFailure also resets the countdown
                        // button.
                        if (s==null|| TextUtils.isEmpty(s.verifyCodeCallback)){
                            changePhoneView.onFailure("数据异常，请重试");
                            return;
                        }
                        changePhoneView.showProgress(false);
                        changePhoneView.showCountdownCode(s.verifyCodeCallback);
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean netError) {
                        changePhoneView.showProgress(false);
                        changePhoneView.onFailure(e.getMessage());
                    }
                });
    }

    /**
     * code is what the user typed, and verifyCode is the token that the view stored from
     * getVerifyCode.
     */
    public void checkVerifyCode(String code, String verifyCode) {
        changePhoneView.showProgress(true);
        String userId = AccountManager.getInstance().getUserId();
        ApiClient.getAccountAPI().checkCode(userId,"1",code,verifyCode)
                .map(ResponseFilter.filterData())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(new ApiSubscriber<verifyCode>() {
                    @Override
                    protected void onHandleSuccess(verifyCode s) {
                        changePhoneView.showProgress(false);
                        // The returned checkCode becomes the verifyCodeCallback that
                        // BindPhonePresenter.bindPhone sends in the next step.
                        changePhoneView.checkVerifyCodeSuccess(s.checkCode);
                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean netError) {
                        changePhoneView.showProgress(false);
                        changePhoneView.onFailure(e.getMessage());
                    }
                });

    }
}
