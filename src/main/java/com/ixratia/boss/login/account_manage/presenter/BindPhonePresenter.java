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

    private BindPhoneView view3;

    /**
     * The view also goes to the base presenter; this typed copy reaches the bind callbacks.
     */
    public BindPhonePresenter(Context context, BindPhoneView view) {
        super(context, view);
        view3 = view;
    }

    /**
     * verifyCodeCallback is the check token from ChangePhoneFragment's verification step, passed
     * in by BindPhoneFragment.
     */
    public void bindPhone(String verifyCodeCallback, String phone, String code, String vpiType, String vouchercode) {
        view3.showProgress(true);
        final String userId = AccountManager.getInstance().getUserId();
        ApiClient.getAccountAPI().modifyPhone(userId,verifyCodeCallback,phone,code,vpiType,vouchercode)
                .map(ResponseFilter.filterData())
                .compose(RxSchedulers.switchSchedulers())
                .subscribe(new ApiSubscriber<UserBindInfo>(view3) {

                    @Override
                    protected void onHandleSuccess(UserBindInfo s) {
                        view3.onBindSuccess(AndroidUtils.getString(R.string.kaike_wxbind_success));
                        view3.showProgress(false);
                        // Cache the number the server reports as bound, not the typed one.
                        AccountManager.getInstance().setBindPhone(s.bindMobile);

                    }

                    @Override
                    protected void onHandleError(Throwable e, boolean netError) {
                        view3.showProgress(false);
                        // The error message is shown as is, and Throwable.getMessage() may be
                        // null.
                        view3.onBindFail(e.getMessage());
                    }
                });
    }
}
