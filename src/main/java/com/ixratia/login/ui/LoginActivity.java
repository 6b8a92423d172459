/*
 * Phone-number login screen: the activity binds its views and passes every text change, focus
 * change and click to a LoginPresenter, and the presenter calls back through the LoginView methods
 * to update the UI. A phone login ends in onSuccess, which stores the login data, keeps the
 * progress dialog up and asks the presenter for the profile. A WeChat or Weibo token instead goes
 * to the presenter's third-party user lookup. onProfileSuccess saves the account, posts a login
 * event on EventBus, then returns RESULT_OK or opens the main screen, depending on the BACK_MAIN
 * extra read in initData. The global-layout listener is added in onResume and removed in onPause,
 * and the countdown is stopped in onDestroy.
 */
package com.ixratia.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode.UserLoginTran;
import com.ixratia.boss.ui.MainActivity;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.login.callback.WeChatCallback;
import com.ixratia.login.callback.WeiboCallback;
import com.ixratia.login.callback.LayoutListenerBinder;
import com.ixratia.login.presenter.LoginPresenter;
import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.UloginData;
import com.ixratia.login.entity.ZoneNumberEntity;
import com.ixratia.login.ui.view.LoginView;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
import com.ixratia.login.ui.dialog.ZoneNumberDialog;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, WeChatCallback, WeiboCallback, LoginView {
    /**
     * 处理401的标签 因为401跳转页面 不是去首页
     */
    public static final String BACK_MAIN = "back_main";
    /**
     * Created in onInit; onResume and onPause use it to add and remove this activity as the root
     * layout's global-layout listener, so onInit must have run before the first onResume.
     */
    protected LayoutListenerBinder listenerBinder;
    /**
     * 根布局
     */
    private RelativeLayout rootLayout;
    /**
     * 中心布局
     */
    private LinearLayout centerLayout;
    /**
     * 手机名称
     */
    private EditText phoneEdit;
    /**
     * 验证码
     */
    private EditText codeEdit;
    /**
     * 登录按钮
     */
    private TextView loginBtn;
    /**
     * 地区按钮
     */
    private TextView areaCodeTv;
    /**
     * 删除手机号
     */
    private ImageView phoneDeleteIv;
    /**
     * 删除验证码
     */
    private ImageView codeDeleteIv;
    /**
     * 获取验证码
     */
    private TextView verificationBtn;
    /**
     * Requests the code as a voice call instead of a text; see the login_listener_sound_code case
     * in onClick.
     */
    private TextView soundCodeTv;
    private TextView privacyTv;
    private LoginPresenter presenter;
    private TextView usageTv;
    /**
     * Gets the zone picked in ZoneNumberDialog and hands it to the presenter with a leading plus,
     * e.g. number 86 becomes "+86"; a null pick is ignored.
     */
    private ZoneNumberDialog.OnZoneClickListener zoneListener;
    private KRProgressDialog progressDialog;
    /**
     * Starts true; initData overwrites it from the intent, and onProfileSuccess branches on it.
     */
    private boolean backMain = true;

    public static void goLogin(Context context) {
        LoginActivity.errorCodeIs401(context);
    }

    /**
     * 已被踢出时登陆
     */
    public static void errorCodeIs401(Context context) {
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TOP drops activities
        // above an existing LoginActivity; BACK_MAIN false makes a successful login just finish
        // instead of opening MainActivity.
        context.startActivity(new Intent(context, LoginActivity.class)
                .putExtra(BACK_MAIN, false).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        bottomEnterAct(context);
    }

    /**
     * 登陆的接口
     */
    public static Intent instance(Context context) {
        // Carries BACK_MAIN false, so a caller using startActivityForResult gets RESULT_OK back
        // after a successful login.
        return new Intent(context, LoginActivity.class).putExtra(BACK_MAIN, false);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        presenter = new LoginPresenter(this, this);
        presenter.init();
        // dismiss hides loading through the presenter; bindListener and removeListener are paired
        // in onResume and onPause, so the activity is not left on the root view's observer while
        // paused.
        listenerBinder = new LayoutListenerBinder() {
            @Override
            public void dismiss() {
                presenter.loadShow(false);
            }

            @Override
            public void bindListener() {
                rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(LoginActivity.this);
            }

            @Override
            public void removeListener() {
                rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(LoginActivity.this);
            }
        };
        AnalyticsTracker.trackPage("page_login");
    }

    @Override
    protected void onResume() {
        listenerBinder.bindListener();
        super.onResume();
    }

    @Override
    protected void onPause() {
        listenerBinder.removeListener();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter's countdown so it no longer drives setTimeView once the activity is
        // destroyed.
        presenter.stopTime();
        super.onDestroy();
    }

    @Override
    public void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.login_rl);
        centerLayout = (LinearLayout) findViewById(R.id.login_center_ll);
        phoneEdit = (EditText) findViewById(R.id.login_phone_edit);
        codeEdit = (EditText) findViewById(R.id.login_verification_code);
        loginBtn = (TextView) findViewById(R.id.login_go_btn);
        areaCodeTv = (TextView) findViewById(R.id.login_area_code);
        phoneDeleteIv = (ImageView) findViewById(R.id.login_phone_delete);
        verificationBtn = (TextView) findViewById(R.id.login_verification_btn);
        soundCodeTv = (TextView) findViewById(R.id.login_listener_sound_code);
        usageTv = (TextView) findViewById(R.id.kr_use_web);
        privacyTv = (TextView) findViewById(R.id.kr_privacy_web);
        codeDeleteIv = (ImageView) findViewById(R.id.login_code_delete);
        // Delete icons and the login button start hidden or disabled; the text watchers and
        // presenter.canLogin, through setLoginView, change them as input arrives.
        phoneDeleteIv.setVisibility(View.INVISIBLE);
        codeDeleteIv.setVisibility(View.GONE);
        loginBtn.setEnabled(false);
        progressDialog = new KRProgressDialog(this);
    }


    @Override
    public void initData() {
        // A missing extra yields true, so a plain start goes on to MainActivity after login.
        backMain = getIntent().getBooleanExtra(BACK_MAIN, true);
    }

    @Override
    public void initListener() {
        loginBtn.setOnClickListener(this);
        areaCodeTv.setOnClickListener(this);
        phoneDeleteIv.setOnClickListener(this);
        verificationBtn.setOnClickListener(this);
        soundCodeTv.setOnClickListener(this);
        usageTv.setOnClickListener(this);
        privacyTv.setOnClickListener(this);
        codeDeleteIv.setOnClickListener(this);
        zoneListener = new ZoneNumberDialog.OnZoneClickListener() {
            @Override
            public void onItemClickListener(ZoneNumberEntity entity) {
                if (entity != null) {
                    presenter.setZone("+" + entity.getNum());
                }
            }
        };
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the delete icon and records whether the number is empty before
                // canLogin runs, so canLogin sees the updated status.
                presenter.showPhoneDelete();
                presenter.setNameStatus(TextUtils.isEmpty(s.toString()));
                presenter.canLogin();
            }
        });
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The phone delete icon shows only while the field has focus and holds text;
                // losing focus hides it even if text remains.
                String content = ((EditText) v).getText().toString();
                if (hasFocus && !TextUtils.isEmpty(content)) {
                    phoneDeleteIv.setVisibility(View.VISIBLE);
                } else {
                    phoneDeleteIv.setVisibility(View.INVISIBLE);
                }
            }
        });
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String content = ((EditText) v).getText().toString();
                if (hasFocus && !TextUtils.isEmpty(content)) {
                    codeDeleteIv.setVisibility(View.VISIBLE);
                } else {
                    codeDeleteIv.setVisibility(View.INVISIBLE);
                }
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
                // The code's empty flag and value reach the presenter before canLogin. Unlike the
                // phone field, this icon follows emptiness regardless of focus.
                presenter.setCodeStatus(TextUtils.isEmpty(s.toString()));
                codeDeleteIv.setVisibility(TextUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
                presenter.setVerifyCode(s.toString());
                presenter.canLogin();
            }
        });
    }

    @Override
    public void showZoneDialog(String zone) {
        // Strips every plus sign from the current zone before passing it to the dialog, e.g. "+86"
        // becomes "86"; an empty zone passes null.
        ZoneNumberDialog.newInstance(zoneListener, TextUtils.isEmpty(zone) ? null : zone.replaceAll("\\+", "")).show(getSupportFragmentManager());
    }

    @Override
    public TextView getZoneTv() {
        return null;
    }

    @Override
    public void setZone(String zone) {
        areaCodeTv.setText(zone);
    }

    @Override
    public void deletePhone() {
        phoneEdit.setText("");
    }

    @Override
    public void setLoginView(boolean enable) {
        loginBtn.setEnabled(enable);
        loginBtn.setTextColor(enable ? getResources().getColor(R.color.white) :
                getResources().getColor(R.color.c_969FA9));
    }

    @Override
    public String getName() {
        return phoneEdit.getText().toString();
    }

    @Override
    public int getNameLength() {
        return phoneEdit.length();
    }

    @Override
    public int getCodeLength() {
        return codeEdit.length();
    }

    @Override
    public void showPhoneDelete(boolean show) {
        phoneDeleteIv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setTimeView(final boolean flag, final String time) {
        // Run through runOnUiThread so the countdown can call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // flag true means a countdown is running: with time "59" the button reads
                // "(59)重新获取", is disabled and uses c_969FA9. False restores the request text and
                // re-enables the button.
                verificationBtn.setText(flag ? "(" + time + ")" + "重新获取" : "获取验证码");
                verificationBtn.setEnabled(!flag);
                verificationBtn.setTextColor(flag ? getResources().getColor(R.color.c_969FA9) :
                        getResources().getColor(R.color.c_262A2F));
            }
        });

    }

    @Override
    public void showErrorMsg(String error) {
        ToastUtils.showMessage(error);
    }

    @Override
    public void loadShow(final boolean show) {
        // Does nothing once the activity is finishing. Posting to codeEdit moves the show or
        // dismiss onto the UI thread; hiding goes through onReleaseResources.
        if (!isFinishing()) {
            codeEdit.post(new Runnable() {
                @Override
                public void run() {
                    if (show) {
                        progressDialog.show();
                    } else {
                        onReleaseResources();
                    }
                }
            });
        }
    }

    @Override
    public void onSuccess(UloginData data) {
        // Stores the login data first, then keeps the dialog up while the profile is fetched; the
        // result comes back in onProfileSuccess or onProfileFailure.
        AccountManager.getInstance().setUloginData(data, false);
        loadShow(true);
        presenter.getUserProfile();
    }

    @Override
    public void onSuccess(String message) {
        ToastUtils.showMessage(message);
    }

    @Override
    public void showMsgDialog(boolean isVoice) {
        if (isVoice) {
            ToastUtils.showMessage(R.string.login_wait_for_call);
        }
    }

    @Override
    public void toAssociatedActivity(String data, String token, String unionId) {
        AssociatedActivity.goLogin(this, data, token, unionId);
    }

    @Override
    public void onProfileSuccess(ProfileData profile) {
        // Order: hide loading, persist the login data stored in onSuccess, attach the profile,
        // then post USER_LOGIN_SUCCESSFUL before leaving the screen.
        presenter.loadShow(false);
        AccountManager.getInstance().saveUloginData();
        AccountManager.getInstance().setProfileData(profile);
        EventBus.getDefault().post(new MessageEvent(UserLoginTran.USER_LOGIN_SUCCESSFUL));
        // Callers that set BACK_MAIN false get RESULT_OK and return to their own screen.
        if (!backMain) {
            setResult(RESULT_OK);
            finish();
        } else {
            //登录成功之后跳转到主界面
            MainActivity.startToMain(this);
            com.ixratia.boss.app.ActivityStackManager.get().finishActs(false);
        }
    }

    @Override
    public void onProfileFailure(String error) {
        presenter.loadShow(false);
        // Clears the login data set in onSuccess, so a failed profile fetch does not leave it
        // stored.
        AccountManager.getInstance().setUloginData(null);
        ToastUtils.showMessage(error);
    }

    @Override
    public void onGlobalLayout() {
        if (AndroidUtils.isKeyboardShown(rootLayout)) {
            //仅当键盘弹出时
            /*这个方法目前不用*/
        }
    }

    @OnClick({R.id.login_exit})
    @Override
    public void onClick(View v) {
        // Quick repeated taps are dropped, so one burst of taps sends one code request or login.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            // back and login_exit close the screen with the bottom exit transition; login_exit
            // also arrives here through LoginActivity_ViewBinding.
            case R.id.back:
            case R.id.login_exit:
                finish();
                bottomExitAct(this);
                break;
            case R.id.login_area_code:
                presenter.showZoneDialog();
                break;
            case R.id.login_phone_delete:
                presenter.deletePhone();
                break;
            case R.id.login_code_delete:
                codeEdit.setText("");
                break;
            case R.id.login_verification_btn:
                // Both code buttons share startTime; setIsVoice first picks text or voice, and
                // showMsgDialog(true) later asks the user to wait for the call.
                presenter.setIsVoice(false);
                presenter.startTime();
                break;
            case R.id.login_listener_sound_code:
                presenter.setIsVoice(true);
                presenter.startTime();
                break;
            case R.id.login_go_btn:
                AndroidUtils.hideKeyboard(this);
                // Clears any token left by a third-party attempt before the phone login runs.
                presenter.setToken(null);
                presenter.login();
                break;
            case R.id.kr_use_web:
                WebActivity.startLocalWebActivity(this, "file:///android_asset/usage_policy.html");
                break;
            case R.id.kr_privacy_web:
                WebActivity.startLocalWebActivity(this, "file:///android_asset/privacy_policy.html");
                break;
            default:
                break;
        }
    }

    @Override
    public void onWeChatSuccess(String token, String openId) {
        // Shows loading, stores the WeChat token and type WECHAT, then asks the presenter for the
        // third-party user; loading stays up until a later callback hides it.
        presenter.loadShow(true);
        presenter.setToken(token);
        presenter.setLoginType("WECHAT");
        presenter.getTpuser();
    }

    @Override
    public void onWeChatFailure(String code) {
        presenter.loadShow(false);
    }

    @Override
    public void onWeChatSuccess() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onWeiboSuccess(String token, String openId) {
        // Same flow as onWeChatSuccess, with type WEIBO.
        presenter.loadShow(true);
        presenter.setToken(token);
        presenter.setLoginType("WEIBO");
        presenter.getTpuser();
    }

    @Override
    public void onWeiboFailure() {
        presenter.loadShow(false);
        ToastUtils.showMessage(getResources().getString(R.string.login_weibo_auth_fail));
    }

    @Override
    public void onWeiboCancel() {
        presenter.loadShow(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to ThirdAuthManager, so a third-party authorisation started
        // from this screen can finish.
        com.ixratia.login.share.ThirdAuthManager.getInstance().authorizeCallBack(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back acts like the exit button: finish with the bottom exit transition and consume
            // the key.
            case KeyEvent.KEYCODE_BACK:
                finish();
                bottomExitAct(this);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onReleaseResources() {
        // The null check covers a release that comes before initView has created the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


}
