/*
 * Hosts phone-number and WeChat login. Input events from LoginInputView go to PhoneLoginPresenter
 * for code requests and phone login. The WeChat button goes through WeChatLoginManager, whose
 * result returns here as WeChatLoginCallback and is passed to the presenter as an authorization
 * code. The presenter drives the screen back through the LoginView2 methods for progress,
 * countdown, failure and success. Callers either subscribe to the RxBus observable returned by
 * start or use startForResult and receive RESULT_OK on success.
 */
package com.ixratia.boss.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.base.BaseActivity;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.callback.WeChatLoginCallback;
import com.ixratia.boss.login.event.LoginEvent;
import com.ixratia.boss.login.presenter.PhoneLoginPresenter;
import com.ixratia.boss.login.social.WeChatLoginManager;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
import com.ixratia.boss.login.view.LoginInputView;
import com.ixratia.boss.login.view.LoginView2;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.boss.utils.immersive.RomUtils;
import com.ixratia.boss.utils.immersive.StatusBarUtils;
import com.ixratia.boss.utils.eventbus.RxBus;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import rx.Observable;

public class LoginActivity extends BaseActivity implements View.OnClickListener, WeChatLoginCallback, LoginView2 {
    private LoginInputView inputView;
    private PhoneLoginPresenter presenter;
    private KRProgressDialog progressDialog;

    /**
     * NEW_TASK is added only for a non-Activity context, which cannot start an activity without
     * it. The returned observable is RxBus's stream of LoginEvent objects, such as the one
     * onBackPressed posts.
     */
    public static Observable<LoginEvent> start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return RxBus.getInstance().toObservable(LoginEvent.class);
    }

    /**
     * Adds no flags and returns nothing; AccountExceptionActivity calls it with itself as the
     * context.
     */
    public static void startDirectly(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
        // The request code is also stored as AccountManager.authState; the overload below stores a
        // separate authState instead.
        AccountManager.getInstance().authState = requestCode;
    }

    public static void startForResult(Activity activity, int requestCode, int authState) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
        AccountManager.getInstance().authState = authState;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.lgn_activity_login;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Translucent status bar on every non-Vivo ROM, and on Vivo only when
        // SystemInfoUtils.isM() is true.
        if (!RomUtils.isVivo() || SystemInfoUtils.isM()) {
            StatusBarUtils.setTranslucentStatus(this);
        }
        StatusBarUtils.setStatusBarMode(this, true);

        // Slides the screen in from the bottom; finish plays the matching slide-out.
        overridePendingTransition(R.anim.c_slide_bottom_in, R.anim.c_none);
        findViewById(R.id.img_close).setOnClickListener(this);

        // The presenter gets this activity as both context and view and is attached and started
        // before the input listener that calls it is set.
        presenter = new PhoneLoginPresenter(this, this);
        presenter.attachView(this);
        presenter.start();

        inputView = findViewById(R.id.login_inputView);
        inputView.setClickListener(new LoginInputView.InputClickListener() {
            @Override
            public void codeClick(String finalPhoneNum, String finalAreaCode) {
                presenter.getIdentifyCode(finalPhoneNum, finalAreaCode);
            }

            @Override
            public void actionClick(String finalPhoneNum, String finalAreaCode, String userCode, String verifyCode) {
                AndroidUtils.hideKeyboard(LoginActivity.this);
                // An empty verification code stops here with a tip and sends no request.
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtils.showMessage(AndroidUtils.getString(R.string.verifycode_tips));
                } else {
                    presenter.loginPhone(finalPhoneNum, finalAreaCode, userCode, verifyCode);
                }
            }

            @Override
            public void thirdLoginClick() {
                // The WeChat result returns later through onWeChatSuccess, onWeChatFailure or
                // onWeChatCancel on this activity.
                WeChatLoginManager.getInstance().wXlogin(LoginActivity.this);
            }
        });
        inputView.setViewType(0);
        AnalyticsTracker.trackPage("page_login");
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped, yet still recorded by the click tracker.
        if (CommonUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.img_close:
                AnalyticsTracker.trackClick("click_sign_close");
                // Goes through onBackPressed, so the close button posts the same LoginEvent as the
                // back key.
                onBackPressed();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showCountdownCode(String time) {
        inputView.startCodeCountDown(time);
    }

    @Override
    public void onBackPressed() {
        // Posted before super.onBackPressed, so subscribers from start get the event as the screen
        // is left.
        RxBus.getInstance().post(new LoginEvent(getClass(), 3));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter and releases the input view before the base class tears the
        // activity down.
        presenter.detachView();
        if (inputView != null) {
            inputView.release();
        }
        super.onDestroy();
    }

    @Override
    public void init() {
        // progressDialog stays null until this runs, which showProgress checks for.
        progressDialog = new KRProgressDialog(this);
    }

    @Override
    public void onLoginSuccess() {
        // RESULT_OK is what startForResult callers receive on a successful login.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onWeChatSuccess(String code) {
        // Hands the authorization code to the presenter, which reports back through this
        // activity's view methods.
        presenter.loginWeChat(code);
    }

    @Override
    public void onWeChatFailure(String failureCause) {
        // The failure cause is ignored; a fixed auth-failure toast is shown instead.
        showProgress(false);
        ToastUtils.showMessage(getResources().getString(R.string.lgn_auth_failure));
    }

    @Override
    public void onWeChatCancel() {
        showProgress(false);
    }

    @Override
    protected void releaseResources() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 设置页面得的过度动画
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.c_none, R.anim.c_slide_bottom_out);
    }

    @Override
    public void onFailure(String msg) {
        ToastUtils.showMessage(msg);
    }

    @Override
    public void showProgress(boolean isShow) {
        // Does nothing once finishing; show and dismiss run only when the dialog's state actually
        // changes.
        if (isFinishing()) {
            return;
        }
        if (progressDialog != null) {
            if (isShow && !progressDialog.isShowing()) {
                progressDialog.show();
            } else if (!isShow && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
