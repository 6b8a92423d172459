/*
 * Submits a new phone binding for the logged-in user and reports the outcome to a BindPhoneView.
 * bindPhone takes the token from the earlier check of the old number, plus the new number, its SMS
 * code and two extra fields. It sends them with the current user id through the account API. On
 * success it stores the bound mobile returned by the server in AccountManager, so other screens
 * read the new number from there.
 */
package com.ixratia.boss.login.account_manage.presenter;

import android.content.Context;


import com.ixratia.api.service.ApiClient;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.boss.R;
import com.ixratia.boss.entity.UserBindInfo;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.account_manage.view.BindPhoneView;
import com.ixratia.boss.login.presenter.LoginBasePresenter;
import com.ixratia.boss.utils.AndroidUtils;

public class BindPhonePresenter extends LoginBasePresenter {

    private BindPhoneView bindPhoneView;

    public BindPhonePresenter(Context context, BindPhoneView view) {
        super(context, view);
        bindPhoneView = view;
    }

    /**
     * verifyCodeCallback is the check code that BindPhoneFragment received from the old-phone
     * step, and it is passed through unchanged; vpiType and vouchercode come straight from the
     * input view.
     */
    public void bindPhone(String verifyCodeCallback, String phone, String code, String vpiType, String vouchercode) {
        bindPhoneView.showProgress(true);
        final String userId = AccountManager.getInstance().getUserId();
        ApiClient.getAccountAPI().modifyPhone(userId,verifyCodeCallback,phone,code,vpiType,vouchercode)
                .map(ResponseFilter.filterData())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(new ApiSubscriber<UserBindInfo>(bindPhoneView) {

                    @Override
                    protected void onHandleSuccess(UserBindInfo s) {
                        bindPhoneView.onBindSuccess(AndroidUtils.getString(R.string.kaike_wxbind_success));
                        bindPhoneView.showProgress(false);
                        // The cache takes s.bindMobile as the server reports it, not the phone
                        // string typed by the user.
                        AccountManager.getInstance().setBindPhone(s.bindMobile);

                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean netError) {
                        bindPhoneView.showProgress(false);
                        bindPhoneView.onBindFail(e.getMessage());
                    }
                });
    }
}
