/*
 * First step of changing the phone, which proves access to the current number. Tapping the code
 * button makes ChangePhonePresenter send a code, and the token that comes back is kept in
 * checkCode by showCountdownCode. The next button then sends the typed code and that token to
 * checkVerifyCode. A successful check opens BindPhoneFragment with the server's check code and
 * closes this screen. Any failure shows a toast and resets the countdown button so a new code can
 * be requested.
 */
package com.ixratia.boss.login.account_manage.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.boss.R;
import com.ixratia.boss.base.dialog.BaseMvpFragment;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.account_manage.presenter.ChangePhonePresenter;
import com.ixratia.boss.login.account_manage.view.ChangePhoneView;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
import com.ixratia.boss.ui.widget.LoginCodeDownButton;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.TextWatcherAdapter;
import com.ixratia.boss.utils.ToastUtils;

/**
 * 变更手机（换绑/绑定第一步）
 */
public class ChangePhoneFragment extends BaseMvpFragment implements ChangePhoneView {
    @BindView(R.id.editText)
    EditText mEditText;

    @BindView(R.id.tv_current_phone)
    TextView tv_current_phone;
    @BindView(R.id.iv_delete)
    View iv_delete;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.tv_get_verification)
    LoginCodeDownButton tv_get_verification;
    private KRProgressDialog progressDialog;
    private ChangePhonePresenter changePhonePresenter;
    /**
     * Token from getVerifyCode; it stays null until a code request has succeeded.
     */
    private String checkCode;

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_phone_change;
    }

    @Override
    protected void initViews() {
        changePhonePresenter = new ChangePhonePresenter(context,this);
        progressDialog = new KRProgressDialog(getActivity());
        tv_current_phone.setText(AndroidUtils.getString(R.string.current_phone, AccountManager.getInstance().getPhone()));

        mEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                String phoneNumber = s.toString();
                // The delete icon and the next button follow the text: an empty field hides the
                // icon and disables next.
                iv_delete.setVisibility(TextUtils.isEmpty(phoneNumber) ? View.INVISIBLE : View.VISIBLE);
                boolean isPhoneNumberValid = !TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 1;
                tv_next.setEnabled(isPhoneNumberValid);
            }
        });
    }

    @Override
    public void init() {

    }

    @Override
    public BasePresenter providePresenter() {
        return null;
    }

    @OnClick({R.id.tv_next, R.id.tv_get_verification, R.id.iv_delete})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                mEditText.setText("");
                break;
            case R.id.tv_get_verification:
                changePhonePresenter.getVerifyCode();
                break;
            case R.id.tv_next:
                // The trimmed text of the edit field is sent as the code, together with the stored
                // token.
                String code = mEditText.getText().toString().trim();
                changePhonePresenter.checkVerifyCode(code,checkCode);
                break;
        }
    }

    @Override
    public void checkVerifyCodeSuccess(String checkCode) {
        // This checkCode is the parameter holding the server's result, not the field. It becomes
        // BindPhoneFragment's argument.
        BindPhoneFragment.start(context,checkCode);
        getActivity().finish();
    }

    @Override
    public void showProgress(boolean show) {
        if (getActivity() != null && !getActivity().isFinishing() && progressDialog != null) {
            if (show && !progressDialog.isShowing()) {
                progressDialog.show();
            } else {
                if (!show && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void showCountdownCode(String verifyCode) {
        checkCode = verifyCode;
        // The countdown starts only after the token arrives, not when the button is tapped.
        tv_get_verification.start();
    }

    @Override
    public void onFailure(String error) {
        ToastUtils.showMessage(error);
        // Resetting the button lets the user request a fresh code after a failed request or a
        // failed check.
        tv_get_verification.reset();
    }
}
