/*
 * Drives the phone-and-password login screen. Each edit updates the field's icons directly and
 * reports emptiness to LoginPresenter, which then decides through canLogin whether setLoginView
 * enables the button. Submitting hands the login to the presenter. onLoginSuccess stores the
 * returned data and asks for the user profile. Only onProfileSuccess saves the data, stores the
 * profile, posts a login event and closes the login screens, while onProfileFailure clears the
 * stored data again. A link on this screen opens ForgotActivity for password reset.
 */
package com.ixratia.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.app.AppActivityStack;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode.UserLoginTran;
import com.ixratia.boss.ui.MainActivity;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.login.presenter.LoginPresenter;
import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.UloginData;
import com.ixratia.login.ui.view.LoginView;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;

import org.greenrobot.eventbus.EventBus;

public class Kr36LoginActivity extends BaseActivity implements View.OnClickListener, LoginView {
    private TextView forgotPassView;
    private TextView loginButton;
    private ImageView passDeleteButton;
    private ImageView phoneDeleteButton;
    private ImageView passHiddenButton;
    private EditText passEdit;
    private EditText phoneEdit;
    private ImageView backButton;
    private KRProgressDialog progressDialog;
    private LoginPresenter presenter;
    /**
     * Set from the "back_main" extra, which defaults to true. It chooses between opening
     * MainActivity and only closing the login screens after success.
     */
    private boolean backToMain = true;


    @Override
    public int provideLayoutId() {
        return R.layout.activity_36kr_login;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        presenter = new LoginPresenter(this, this);
        presenter.init();
    }

    /**
     * 跳转到登录页
     */
    public static void goLogin(Context context) {
        // NEW_TASK allows starting from any Context, and CLEAR_TOP reuses an existing instance.
        // The false extra makes success return to the caller.
        context.startActivity(new Intent(context, Kr36LoginActivity.class).putExtra("back_main", false)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        enterAct(context);
    }

    @Override
    public void initView() {
        forgotPassView = findViewById(R.id.login_36kr_forgot_pass);
        passDeleteButton = findViewById(R.id.login_36kr_pass_del);
        phoneDeleteButton = findViewById(R.id.login_36kr_phone_del);
        passHiddenButton = findViewById(R.id.login_36kr_pass_hidden);
        passEdit = findViewById(R.id.login_36kr_pass_code);
        phoneEdit = findViewById(R.id.login_36kr_phone_edit);
        loginButton = findViewById(R.id.login_36kr_go_btn);
        backButton = findViewById(R.id.back);
        progressDialog = new KRProgressDialog(this);
        // The login button stays disabled until the presenter's canLogin check enables it via
        // setLoginView.
        loginButton.setEnabled(false);
        phoneDeleteButton.setVisibility(View.INVISIBLE);
        passDeleteButton.setVisibility(View.INVISIBLE);
        passHiddenButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        // A launch without goLogin leaves this true, so success ends on MainActivity.
        backToMain = getIntent().getBooleanExtra("back_main", true);
    }

    @Override
    public void initListener() {
        passDeleteButton.setOnClickListener(this);
        forgotPassView.setOnClickListener(this);
        passHiddenButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        phoneDeleteButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows whether the field has text, regardless of focus. The
                // focus listener below hides it again when the field loses focus.
                phoneDeleteButton.setVisibility(TextUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
                // The flag is true when the field is empty. canLogin runs right after, so the
                // button state always reflects the latest edit.
                presenter.setNameStatus(TextUtils.isEmpty(s.toString()));
                presenter.canLogin();
            }
        });
        passEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The show/hide toggle is set here directly. The clear icon's visibility is left
                // to presenter.deleteShow, which gets true when there is text.
                passHiddenButton.setVisibility(TextUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
                presenter.deleteShow(!TextUtils.isEmpty(s.toString()));
                presenter.setPassStatus(TextUtils.isEmpty(s.toString()));
                presenter.canLogin();
            }
        });

        // Focus with existing text shows the clear icon, and losing focus hides it. Between the
        // two, only the focused field offers clearing.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                EditText t = (EditText) view;
                String string = t.getText().toString();
                if (b && !TextUtils.isEmpty(string)) {
                    phoneDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    phoneDeleteButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        passEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                EditText t = (EditText) view;
                String string = t.getText().toString();
                if (b && !TextUtils.isEmpty(string)) {
                    passHiddenButton.setVisibility(View.VISIBLE);
                    passDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    passHiddenButton.setVisibility(View.INVISIBLE);
                    passDeleteButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void deleteShow(boolean b) {
        // Called through the presenter, which gets its value from the password watcher.
        passDeleteButton.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showPass(boolean b) {
        // Swaps the masking mode and the toggle icon. The selection is then moved to the end,
        // because changing the input type can move the cursor.
        passHiddenButton.setImageResource(b ? R.drawable.icon_password_hide_highlight : R.drawable.icon_password_display_nor);
        passEdit.setInputType(b ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        Selection.setSelection(passEdit.getText(), passEdit.length());
    }

    @Override
    public void loadShow(final boolean loading) {
        // Posting to the password view defers the work to the UI thread. The finishing check
        // inside the runnable skips both show and hide once the activity is closing.
        passEdit.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    if (loading) {
                        progressDialog.show();

                    } else {
                        onReleaseResources();
                    }
                }
            }
        });
    }

    @Override
    public void onLoginSuccess(UloginData loginData) {
        // Only stores the data and requests the profile. This method does not itself show the
        // progress dialog.
        AccountManager.getInstance().setUloginData(loginData, false);
        presenter.getUserProfile();
    }

    @Override
    public void onFail() {
        // The presenter handles the end of a failed login attempt.
        presenter.loginFinish();
    }

    @Override
    public void deletePass() {
        passEdit.setText("");
    }

    @Override
    public String getName() {
        return phoneEdit.getText().toString();
    }

    @Override
    public String getPass() {
        return passEdit.getText().toString();
    }

    @Override
    public void setLoginView(boolean loginGo) {
        loginButton.setEnabled(loginGo);
        loginButton.setTextColor(loginGo ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_828993));
    }

    @Override
    public View getContextView() {
        // The phone field serves as the view the presenter can anchor to.
        return phoneEdit;
    }

    @Override
    public int getNameLength() {
        // Empty text gives 0. Otherwise the count is the characters currently entered, for example
        // 11 for an 11-digit number.
        return TextUtils.isEmpty(phoneEdit.getText()) ? 0 : phoneEdit.getText().toString().length();
    }

    @Override
    public int getPassLength() {
        return TextUtils.isEmpty(passEdit.getText()) ? 0 : passEdit.getText().toString().length();
    }

    @Override
    public void onProfileSuccess(ProfileData profileData) {
        // The dialog is hidden first. The stored login data is then saved, the profile set and the
        // success event posted, before the screen chooses where to go.
        loadShow(false);
        AccountManager.getInstance().saveUloginData();
        AccountManager.getInstance().setProfileData(profileData);
        EventBus.getDefault().post(new MessageEvent(UserLoginTran.USER_LOGIN_SUCCESSFUL));
        if (!backToMain) {
            AppActivityStack.get().finishLoginsAct();
        } else {
            MainActivity.start(this);
            AppActivityStack.get().finishActs(false);
        }
    }

    @Override
    public void onProfileFailure(String msg) {
        loadShow(false);
        // Clearing the data drops the login stored in onLoginSuccess, so a login without a profile
        // is not kept.
        AccountManager.getInstance().setUloginData(null);
        ToastUtils.showMessage(msg);
    }

    @Override
    public void onFailure(String msg) {
        ToastUtils.showMessage(msg);
    }

    @Override
    public void onClick(final View view) {
        // Rapid repeat taps are ignored so a double tap cannot, for example, submit the login
        // twice.
        if (CommonUtils.isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.back:
                // The keyboard is hidden first, and finish and exitAct run 200 ms later on the UI
                // thread.
                AndroidUtils.hideKeyboard(view);
                forgotPassView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        exitAct(Kr36LoginActivity.this);
                    }
                }, 200);
                break;
            case R.id.login_36kr_go_btn:
                // All three arguments are null. The presenter takes the credentials through
                // getName and getPass.
                presenter.login(null, null, null);
                break;
            case R.id.login_36kr_forgot_pass:
                // Opens the reset screen with back_main false, so a successful reset returns here
                // instead of going to MainActivity.
                ForgotActivity.goLogin(this);
                break;
            case R.id.login_36kr_phone_del:
                phoneEdit.setText("");
                break;
            case R.id.login_36kr_pass_del:
                // The password is cleared through the presenter, which calls back deletePass. The
                // phone field, by contrast, is cleared directly.
                presenter.deletePass();
                break;
            case R.id.login_36kr_pass_hidden:
                presenter.showPass();
                break;
        }
    }

    @Override
    protected void onReleaseResources() {
        // Null-checked because this can be called before initView has created the dialog.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

}
