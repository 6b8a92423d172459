/*
 * Second step of changing a phone, where the user enters and confirms the new number. It reads the
 * check code from its arguments, which ChangePhoneFragment passes through start after the old
 * number is verified. It wires a LoginInputView whose code button requests an SMS code and whose
 * action button calls BindPhonePresenter.bindPhone with that check code. Results come back through
 * the BindPhoneView callbacks, which show a toast and, on success, close the host activity.
 */
package com.ixratia.boss.login.account_manage.ui;

import android.content.Context;
import android.os.Bundle;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.base.ContainerToolbarActivity;
import com.ixratia.boss.base.dialog.BaseMvpFragment;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.login.account_manage.presenter.BindPhonePresenter;
import com.ixratia.boss.login.account_manage.view.BindPhoneView;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
import com.ixratia.boss.login.view.LoginInputView;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ToastUtils;

public class BindPhoneFragment extends BaseMvpFragment implements BindPhoneView {
    private BindPhonePresenter bindPhonePresenter;
    private KRProgressDialog progressDialog;
    @BindView(R.id.bind_phone)
    LoginInputView loginInputView;
    /**
     * Argument key under which start stores the check code and initViews reads it back.
     */
    public static final String CHECK_CODE_KEY = "checkCode";
    /**
     * Stays null if the fragment was created without arguments, and is then sent to bindPhone as
     * null.
     */
    private String checkCode;

    /**
     * The fragment is shown inside ContainerToolbarActivity, which receives the title, the class
     * name and the argument bundle.
     */
    public static void start(Context context,String verifyCodeCallback) {
        Bundle bundle = new Bundle();
        bundle.putString(CHECK_CODE_KEY,verifyCodeCallback);
        context.startActivity(ContainerToolbarActivity.newInstance(context, AndroidUtils.getString(R.string.bind_new_phone), BindPhoneFragment.class.getName(),bundle));
    }

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_bind_phone;
    }

    @Override
    protected void initViews() {
        String inputPhone = AndroidUtils.getString(R.string.input_phone);
        if (getArguments()!=null){
            checkCode = getArguments().getString(CHECK_CODE_KEY);
        }
        progressDialog = new KRProgressDialog(getActivity());
        bindPhonePresenter = new BindPhonePresenter(getActivity(), this);
        bindPhonePresenter.attachView(this);
        // 手机号输入
        loginInputView.setAccountInputType(1003);
        loginInputView.setVerificationCodeEnable(true);
        loginInputView.setAccountInputHint(inputPhone);
        loginInputView.setActionButtonText(R.string.lgn_login_complete);
        loginInputView.setClickListener(new LoginInputView.InputClickListener() {
            @Override
            public void codeClick(String phoneNumber, String phoneCountryCode) {
                // The code request goes to the getIdentifyCode method inherited from the base
                // presenter.
                bindPhonePresenter.getIdentifyCode(phoneNumber,phoneCountryCode);
            }

            @Override
            public void actionClick(String phone, String code,String vpiType,String vouchercode) {
                // The stored check code is sent with the typed phone, the code and the two extra
                // fields from the input view.
                bindPhonePresenter.bindPhone(checkCode,phone,code,vpiType,vouchercode);
            }
        });
        loginInputView.setViewType(1);
    }

    @Override
    public void init() {

    }

    @Override
    public BasePresenter providePresenter() {
        return null;
    }

    @Override
    public void showProgress(boolean show) {
        // The activity is checked so nothing happens once it is finishing. isShowing is compared
        // so that repeated calls neither show the dialog twice nor dismiss one that is already
        // closed.
        if (getActivity()!=null&& !getActivity().isFinishing()&&progressDialog != null) {
            if (show&&!progressDialog.isShowing()){
                progressDialog.show();
            }else {
                if (!show&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void showCountdownCode(String verifyCode) {
        loginInputView.startCodeCountDown(verifyCode);
    }

    @Override
    public void onFailure(String error) {
        ToastUtils.showMessage(error);
    }

    @Override
    public void onBindSuccess(String msg) {
        ToastUtils.showMessage(msg);
        // Finishing the host activity returns to the screen below it; for AccountManageActivity,
        // onResume rereads the updated phone number.
        getActivity().finish();
    }

    @Override
    public void onBindFail(String msg) {
        ToastUtils.showMessage(msg);
    }

    @Override
    public void onDestroy() {
        if (bindPhonePresenter!=null){
            // bindPhonePresenter is null if initViews never ran.
            bindPhonePresenter.detachView();
        }
        super.onDestroy();
    }
}
