/*
 * Shared base for the login presenters: it keeps the view and context, starts the view in start(),
 * and requests a verification code for a phone number. getIdentifyCode() shows progress on
 * subscribe and unwraps the response with ResponseFilter. On success it either hands the returned
 * callback value to the view's countdown or reports a failure. A request error and an empty reply
 * both end in showError(), which hides the progress.
 */
package com.ixratia.boss.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.entity.login.verifyCode;
import com.ixratia.boss.login.view.LoginView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action0;

/**
 * Keeps its own reference to the view in loginView and uses it for progress and errors, not the
 * attached MVP view.
 */
public abstract class LoginBasePresenter extends BasePresenter<LoginView> {
    private Context context;
    private LoginView loginView;

    public LoginBasePresenter(Context context, @NonNull LoginView view) {
        this.loginView = view;
        this.context = context;
    }

    /**
     * Only asks the view to initialise itself.
     */
    @Override
    public void start() {
        loginView.init();
    }

    public void getIdentifyCode(String areaCode, String phoneNum) {
        ApiClient.getAccountAPI().sendCodeByPhone(areaCode, phoneNum, "1")
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .map(ResponseFilter.filterData())
                .compose(RxSchedulers.switchSchedulers())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        loginView.showProgress(true);
                    }
                }).subscribe(new ApiSubscriber<verifyCode>(getMvpView()) {
            @Override
            protected void onHandleSuccess(verifyCode data) {
                // A reply with no data, or with an empty verifyCodeCallback, counts as a failure,
                // since the countdown needs that value.
                if (data == null || TextUtils.isEmpty(data.verifyCodeCallback)) {
                    showError("数据异常，请重试");
                    return;
                }
                loginView.showProgress(false);
                loginView.showCountdownCode(data.verifyCodeCallback);
            }

            @Override
            protected void onHandleError(Throwable ex, boolean isNetWorkError) {
                showError(ex.getMessage());
            }
        });
    }


    /**
     * Private, so each subclass declares its own copy. This one reports through loginView.
     */
    private void showError(String msg) {
        if (loginView == null) {
            return;
        }
        loginView.onFailure(msg);
        loginView.showProgress(false);
    }

    @Override
    public void detachView() {
        super.detachView();
    }
}
