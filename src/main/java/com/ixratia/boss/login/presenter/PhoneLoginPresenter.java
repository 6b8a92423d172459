/*
 * Logs a user in either with a phone number and verification code or with a WeChat authorisation
 * code. Both paths show progress, unwrap the response with ResponseFilter and switch schedulers.
 * Phone login always records the user in AccountManager; WeChat login does so only for bindType 1,
 * and for bindType 0 it opens ThirdBindActivity instead. Successful logins end in
 * handleLoginSuccess() and errors in showError(); the code request is inherited from
 * LoginBasePresenter.
 */
package com.ixratia.boss.login.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode.UserLoginTran;
import com.ixratia.boss.entity.UserBaseInfo;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.event.LoginEvent;
import com.ixratia.boss.login.ui.ThirdBindActivity;
import com.ixratia.boss.login.view.LoginView2;
import com.ixratia.boss.utils.eventbus.RxBus;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Func1;

public class PhoneLoginPresenter extends LoginBasePresenter {
    /**
     * The base class's fields are private, so the same context and view are stored again here,
     * with the view typed as LoginView2.
     */
    private Context context;
    private LoginView2 loginView;

    public PhoneLoginPresenter(Context context, @NonNull LoginView2 view) {
        super(context, view);
        this.context = context;
        this.loginView = view;
    }

    public void loginPhone(String phone, String code, String area, String inviteCode) {
        loginView.showProgress(true);
        ApiClient.getAccountAPI().login(phone, code, area, inviteCode)
                .map(ResponseFilter.filterData())
                .map(new Func1<UserBaseInfo, Void>() {
                    @Override
                    public Void call(UserBaseInfo userBaseInfo) {
                        // This runs before the scheduler switch, so the account is stored before
                        // onHandleSuccess.
                        AccountManager.getInstance().loginSuccess(userBaseInfo);
                        return null;
                    }
                }).compose(RxSchedulers.<Void>switchSchedulers())
                .subscribe(new ApiSubscriber<Void>() {
                    @Override
                    protected void onHandleSuccess(Void aVoid) {
                        handleLoginSuccess();
                    }

                    @Override
                    protected void onHandleError(Throwable ex, boolean isNetWorkError) {
                        showError(ex.getMessage());
                    }
                });
    }

    public void loginWeChat(String authCode) {
        loginView.showProgress(true);
        ApiClient.getAccountAPI().WeChatLogin(authCode, "WECHAT_APP_ID_PLACEHOLDER").map(ResponseFilter.filterData())
                .map(new Func1<UserBaseInfo, UserBaseInfo>() { //未登录的用户数据需要处理
                    @Override
                    public UserBaseInfo call(UserBaseInfo userBaseInfo) {
                        // Only bindType 1 is recorded in AccountManager here; other values pass
                        // through unchanged for the subscriber to route.
                        if (userBaseInfo.bindType == 1) {
                            AccountManager.getInstance().loginSuccess(userBaseInfo);
                        }
                        return userBaseInfo;
                    }
                }).compose(RxSchedulers.<UserBaseInfo>switchSchedulers())
                .subscribe(new ApiSubscriber<UserBaseInfo>(getMvpView()) {
                    @Override
                    protected void onHandleSuccess(UserBaseInfo userBaseInfo) {
                        // For bindType 0 the user is not logged in: progress is hidden and
                        // ThirdBindActivity opens with krCode, faceUrl and nickName. Every other
                        // value, 1 included, goes through handleLoginSuccess().
                        if (userBaseInfo.bindType == 0) {
                            loginView.showProgress(false);
                            ThirdBindActivity.start(context, userBaseInfo.krCode, userBaseInfo.faceUrl, userBaseInfo.nickName);
                        } else {
                            handleLoginSuccess();
                        }
                    }

                    @Override
                    protected void onHandleError(Throwable ex, boolean isNetWorkError) {
                        showError(ex.getMessage());
                    }
                });
    }

    private void handleLoginSuccess() {
        loginView.showProgress(false);
        // Posts the login message on EventBus and a type 1 LoginEvent on RxBus, the type
        // AccountExpiredHandler treats as success, before telling the view.
        EventBus.getDefault().post(new MessageEvent(UserLoginTran.USER_LOGIN_SUCCESSFUL));
        RxBus.getInstance().post(new LoginEvent(getClass(), 1));
        loginView.onLoginSuccess();
    }

    /**
     * Shadows nothing in the base class because the base version is private. This one reports
     * through loginView.
     */
    private void showError(String msg) {
        // With a null view the error is dropped and progress stays as it was.
        if (loginView == null) {
            return;
        }
        loginView.onFailure(msg);
        loginView.showProgress(false);
    }
}
