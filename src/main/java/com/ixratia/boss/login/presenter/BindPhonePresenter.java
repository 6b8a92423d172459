/*
 * Binds a phone number to a WeChat account and treats the reply as a login. bindPhoneByWechat()
 * shows progress, sends the request, unwraps the response with ResponseFilter, records the
 * returned user in AccountManager and then switches schedulers. Success runs handleLoginSuccess()
 * and any error goes to showError(). The verification-code request comes from LoginBasePresenter.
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
import com.ixratia.boss.login.view.BindPhoneView;
import com.ixratia.boss.utils.eventbus.RxBus;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Func1;

public class BindPhonePresenter extends LoginBasePresenter {
    /**
     * This is the same object the base class stores as its loginView, kept here with the narrower
     * BindPhoneView type.
     */
    private BindPhoneView bindPhoneView;

    public BindPhonePresenter(Context context, @NonNull BindPhoneView view) {
        super(context, view);
        this.bindPhoneView = view;
    }

    public void bindPhoneByWechat(String phone, String code, String area, String openId, String unionId) {
        bindPhoneView.showProgress(true);
        ApiClient.getAccountAPI().bindPhone(phone, code, area, openId, unionId)
                .map(ResponseFilter.filterData())
                .map(new Func1<UserBaseInfo, Void>() {
                    @Override
                    public Void call(UserBaseInfo userBaseInfo) {
                        // The account is stored before the scheduler switch, so it is saved before
                        // any success callback runs.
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

    private void handleLoginSuccess() {
        bindPhoneView.showProgress(false);
        // Two buses are notified: EventBus subscribers get the login message, and RxBus gets a
        // LoginEvent with type 1, the value AccountExpiredHandler treats as a successful login.
        EventBus.getDefault().post(new MessageEvent(UserLoginTran.USER_LOGIN_SUCCESSFUL));
        RxBus.getInstance().post(new LoginEvent(getClass(), 1));
        bindPhoneView.onLoginSuccess();
    }

    /**
     * Returns early when bindPhoneView is null, leaving the progress shown.
     */
    private void showError(String msg) {
        if (bindPhoneView == null) {
            return;
        }
        bindPhoneView.onFailure(msg);
        bindPhoneView.showProgress(false);
    }
}
