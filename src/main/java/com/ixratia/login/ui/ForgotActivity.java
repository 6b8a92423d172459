/*
 * Drives the password-reset screen: the user types a phone number, a verification code and a new
 * password, picks a dialling zone and asks for the code by SMS or by voice call. The text in each
 * field goes to ForgotPresenter after every edit, and the presenter calls back through the
 * ForgotView methods here to enable the submit button, toggle the clear and show-password icons,
 * and run the resend countdown. After a successful submit, onSuccess stores the returned login
 * data, and the user profile is then requested. Login data is saved and a login event posted only
 * when the profile arrives. If the profile fails, the stored login data is cleared again.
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
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode.UserLoginTran;
import com.ixratia.boss.ui.MainActivity;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.login.presenter.ForgotPresenter;
import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.UloginData;
import com.ixratia.boss.entity.login.ZoneNumberEntity;
import com.ixratia.login.ui.view.ForgotView;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
import com.ixratia.boss.login.ui.dialog.ZoneNumberDialog;

import org.greenrobot.eventbus.EventBus;

public class ForgotActivity extends BaseActivity implements View.OnClickListener, ForgotView {
    private ImageView backButton;
    private TextView verificationButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passEdit;
    private ImageView phoneDeleteButton;
    private ImageView codeDeleteButton;
    private ImageView passDeleteButton;
    private TextView goButton;
    private ImageView passHiddenButton;
    private KRProgressDialog progressDialog;
    private ForgotPresenter presenter;
    private TextView areaCodeView;
    private TextView soundCodeButton;
    /**
     * Built in initListener. It turns the picked zone entity into the "+"-prefixed text that the
     * presenter then pushes back through setZone.
     */
    private ZoneNumberDialog.OnItemClickListener zoneDialogListener;
    /**
     * Read from the "back_main" extra in initData. It decides whether a completed reset opens
     * MainActivity or only closes the login screens.
     */
    private boolean backToMain = true;


    @Override
    public int provideLayoutId() {
        return R.layout.activity_forgot;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // The presenter gets this activity as both context and view. Every text watcher and click
        // handler below goes through it, so it must exist before the user can type.
        presenter = new ForgotPresenter(this, this);
        presenter.init();
    }

    /**
     * 跳转到找回密码页
     */
    public static void goLogin(Context context) {
        // NEW_TASK lets a non-activity Context start this screen, and CLEAR_TOP reuses an instance
        // already on the stack. The extra is false, so success returns to the previous screen
        // instead of MainActivity.
        context.startActivity(new Intent(context, ForgotActivity.class).putExtra("back_main", false)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        enterAct(context);
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.back);
        phoneEdit = findViewById(R.id.forgot_phone_edit);
        codeEdit = findViewById(R.id.forgot_verification_code);
        passEdit = findViewById(R.id.forgot_pass_edit);
        phoneDeleteButton = findViewById(R.id.forgot_phone_delete);
        codeDeleteButton = findViewById(R.id.forgot_code_delete);
        passDeleteButton = findViewById(R.id.forgot_pass_del);
        verificationButton = findViewById(R.id.forgot_verification_btn);
        soundCodeButton = findViewById(R.id.forgot_listener_sound_code);
        goButton = findViewById(R.id.forgot_go_btn);
        passHiddenButton = findViewById(R.id.forgot_pass_hidden);
        areaCodeView = findViewById(R.id.forgot_area_code);
        // Starts locked with every clear and visibility icon hidden. Only the presenter's
        // callbacks or the focus listeners below show them again.
        goButton.setEnabled(false);
        phoneDeleteButton.setVisibility(View.INVISIBLE);
        passDeleteButton.setVisibility(View.INVISIBLE);
        codeDeleteButton.setVisibility(View.INVISIBLE);
        passHiddenButton.setVisibility(View.INVISIBLE);
        progressDialog = new KRProgressDialog(this);
    }

    @Override
    public void initData() {
        // Defaults to true when the extra is absent, so a plain launch without goLogin ends on
        // MainActivity.
        backToMain = getIntent().getBooleanExtra("back_main",true);
    }

    @Override
    public void initListener() {
        phoneDeleteButton.setOnClickListener(this);
        passDeleteButton.setOnClickListener(this);
        codeDeleteButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        verificationButton.setOnClickListener(this);
        soundCodeButton.setOnClickListener(this);
        goButton.setOnClickListener(this);
        passHiddenButton.setOnClickListener(this);
        areaCodeView.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The full current text is forwarded on every edit. Enabling the submit button and
                // showing the clear icon are left to the presenter's length checks.
                presenter.setPhoneTv(s.toString());
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.setCodeTv(s.toString());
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
                presenter.setPassTv(s.toString());
            }
        });

        zoneDialogListener = new ZoneNumberDialog.OnItemClickListener() {
            @Override
            public void onItemClickListener(ZoneNumberEntity entity) {
                // A null pick is ignored and the current zone kept. A code of 86 becomes "+86".
                if (entity != null)
                    presenter.setZone("+" + entity.code);
            }
        };

        // On focus, the clear icon shows only if the field already has text. It hides on blur, so
        // only the focused field offers clearing.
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

        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                EditText t = (EditText) view;
                String string = t.getText().toString();
                if (b && !TextUtils.isEmpty(string)) {
                    codeDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    codeDeleteButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The password field drives two icons at once, the show/hide toggle and the clear button,
        // and both follow the same focus-and-non-empty rule.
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
    public void setLoginState(boolean isCanFinishButton) {
        // Both enabled state and text colour change, so a disabled button also looks dimmed.
        goButton.setEnabled(isCanFinishButton);
        goButton.setTextColor(isCanFinishButton ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_828993));
    }

    @Override
    public void setPhoneDel(boolean show) {
        phoneDeleteButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setPassDel(boolean show) {
        // The show/hide toggle and the clear icon are always shown or hidden together, matching
        // the focus listener above.
        passHiddenButton.setVisibility(!show ? View.INVISIBLE : View.VISIBLE);
        passDeleteButton.setVisibility(!show ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void setCodeDel(boolean show) {
        codeDeleteButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setPassShow(boolean show) {
        // Switches between visible and masked password input and swaps the icon to match.
        passHiddenButton.setImageResource(show ? R.drawable.icon_password_hide_highlight : R.drawable.icon_password_display_nor);
        passEdit.setInputType(show ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        Selection.setSelection(passEdit.getText(), passEdit.length());
    }

    @Override
    public void setZone(String zone) {
        areaCodeView.setText(zone);
    }

    @Override
    public void showZoneDialog(String zone) {
        // Every "+" is stripped before the zone reaches the dialog, so "+86" arrives as "86".
        // Empty text passes null instead.
        ZoneNumberDialog.newInstance(zoneDialogListener, TextUtils.isEmpty(zone) ? null : zone.replaceAll("\\+", ""))
                .show(getSupportFragmentManager());
    }

    @Override
    public String getZoneTv() {
        return areaCodeView.getText().toString();
    }

    @Override
    public String getName() {
        return phoneEdit.getText().toString();
    }

    @Override
    public int getNameLength() {
        // Counts characters currently in the field; the presenter compares these lengths to decide
        // readiness.
        return phoneEdit.length();
    }

    @Override
    public int getCodeLength() {
        return codeEdit.length();
    }

    @Override
    public int getPassLength() {
        return passEdit.length();
    }

    @Override
    public void deletePhone() {
        phoneEdit.setText("");
    }

    @Override
    public void showPhoneDelete(boolean isShow) {
        phoneDeleteButton.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setTimeView(final boolean counting, final String time) {
        // Posted through runOnUiThread so the countdown can update the button from whatever thread
        // calls it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While counting, the label shows the remaining time and the button is disabled
                // and greyed. When counting stops, the default label and colour return and the
                // button is enabled.
                verificationButton.setText(counting ? "(" + time + ")重新获取" : "获取验证码");
                verificationButton.setEnabled(!counting);
                verificationButton.setTextColor(counting ? getResources().getColor(R.color.color_c7ccd2) : getResources().getColor(R.color.titlecolor_222c38));
            }
        });
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.showMessage(msg);
    }

    @Override
    public void loadShow(final boolean isShow) {
        // A request to show is dropped once the activity is finishing. A request to hide still
        // runs, so the dialog can be dismissed during teardown.
        if (isShow && isFinishing())
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    progressDialog.show();
                } else {
                    // Hiding goes through onReleaseResources, the same path the base class uses to
                    // dismiss the dialog.
                    onReleaseResources();
                }
            }
        });
    }


    @Override
    public void onSuccess(UloginData data) {
        // The data is stored with a false flag first. The progress dialog stays up while the
        // profile is fetched, and nothing is saved until onProfileSuccess.
        AccountManager.getInstance().setUloginData(data, false);
        loadShow(true);
        presenter.getUserProfile();
    }

    @Override
    public void onProfileSuccess(ProfileData profileData) {
        // Hiding is requested through the presenter here, not by calling loadShow directly as
        // onProfileFailure does.
        presenter.loadShow(false);
        AccountManager.getInstance().saveUloginData();
        AccountManager.getInstance().setProfileData(profileData);
        EventBus.getDefault().post(new MessageEvent(UserLoginTran.USER_LOGIN_SUCCESSFUL));
        // Via goLogin, only the login screens are finished and the user returns to where they came
        // from. Otherwise MainActivity starts and the rest of the stack is finished.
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
        // Clearing the data keeps a half-finished login, one that has tokens but no profile, from
        // being left in AccountManager.
        AccountManager.getInstance().setUloginData(null);
        ToastUtils.showMessage(msg);
    }

    @Override
    public void onSuccess(String msg) {
        ToastUtils.showMessage(msg);
    }

    @Override
    public void showMsgDialog(boolean isVoice) {
        // When isVoice is false, nothing is shown.
        if (isVoice)
            ToastUtils.showMessage(R.string.login_wait_for_call);

    }

    @Override
    public void onClick(View view) {
        // Both code buttons set the voice flag before startTime, so the presenter knows which
        // channel to request when the countdown begins.
        switch (view.getId()) {
            case R.id.back:
                // exitAct runs after finish, presumably to apply the closing transition.
                finish();
                exitAct(this);
                break;
            case R.id.forgot_listener_sound_code:
                presenter.setIsVoice(true);
                presenter.startTime();
                break;
            case R.id.forgot_verification_btn:
                presenter.setIsVoice(false);
                presenter.startTime();
                break;
            case R.id.forgot_code_delete:
                codeEdit.setText("");
                break;
            case R.id.forgot_pass_del:
                passEdit.setText("");
                break;
            case R.id.forgot_pass_hidden:
                presenter.showPass();
                break;
            case R.id.forgot_phone_delete:
                phoneEdit.setText("");
                break;
            case R.id.forgot_go_btn:
                presenter.login();
                break;
            case R.id.forgot_area_code:
                presenter.showZoneDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown is stopped before the base teardown so it no longer calls back into a
        // destroyed activity.
        presenter.stopTime();
        super.onDestroy();
    }


    @Override
    protected void onReleaseResources() {
        // Guarded because this can be called before initView has created the dialog.
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
