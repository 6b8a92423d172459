/*
 * Binds a phone number to a third-party login identified by krCode, showing the third-party avatar
 * and name passed in through start. Code and action clicks from LoginInputView go to
 * BindPhonePresenter, which requests verification codes and submits the binding, then drives this
 * screen through the BindPhoneView methods. On success this screen and the login activities
 * tracked by AppActivityStack are closed.
 */
package com.ixratia.boss.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.app.AppActivityStack;
import com.ixratia.boss.base.swipeback.SwipeBackActivity;
import com.ixratia.boss.login.presenter.BindPhonePresenter;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
import com.ixratia.boss.login.view.BindPhoneView;
import com.ixratia.boss.login.view.LoginInputView;
import com.ixratia.boss.utils.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ThirdBindActivity extends SwipeBackActivity implements View.OnClickListener, BindPhoneView {

    private static final String KEY_AVATAR = "key_avatar";
    private static final String KEY_NAME = "key_name";
    private static final String KEY_CODE = "kr_code";

    private LoginInputView inputView;
    private BindPhonePresenter presenter;
    private KRProgressDialog progressDialog;
    /**
     * Read from the intent in initContent and sent with each bind request.
     */
    private String krCode;

    public static void start(Context context, String krCode, String avatar, String name) {
        Intent intent = new Intent(context, ThirdBindActivity.class);
        // krCode, avatar and name travel to initContent as intent extras.
        intent.putExtra(KEY_AVATAR, avatar)
                .putExtra(KEY_NAME, name)
                .putExtra(KEY_CODE, krCode);
        context.startActivity(intent);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.lgn_activity_third_bind;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle(R.string.bind_phone);
        Intent intent = getIntent();
        String avatar = intent.getStringExtra(KEY_AVATAR);
        String name = intent.getStringExtra(KEY_NAME);
        krCode = intent.getStringExtra(KEY_CODE);
        ImageView ivAvatar = findViewById(R.id.avatar);
        TextView tvName = findViewById(R.id.name);

        presenter = new BindPhonePresenter(this, this);
        presenter.attachView(this);
        presenter.start();

        tvName.setText(name);
        // The avatar is loaded into a circular crop.
        ImageLoader.instance().disCropCircle(this, avatar, ivAvatar);
        // inputView is assigned only in init, so init must have run before this line.
        inputView.setViewType(1);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void init() {
        inputView = findViewById(R.id.bind_inputView);
        inputView.setClickListener(new LoginInputView.InputClickListener() {
            @Override
            public void codeClick(String finalPhoneNum, String finalAreaCode) {
                presenter.getIdentifyCode(finalPhoneNum, finalAreaCode);
            }

            @Override
            public void actionClick(String finalPhoneNum, String finalAreaCode, String userCode, String verifyCode) {
                // Sends krCode with the entered phone, area code, userCode and verification code;
                // the presenter does the binding.
                presenter.bindPhoneByWechat(krCode, finalPhoneNum, finalAreaCode, userCode, verifyCode);
            }
        });
        // progressDialog stays null until here, which showProgress checks for.
        progressDialog = new KRProgressDialog(this);
    }

    @Override
    public void onLoginSuccess() {
        // Closes this screen, then closes the login activities tracked by AppActivityStack.
        finish();
        AppActivityStack.get().finishLoginsAct();
    }

    @Override
    public void onFailure(String msg) {
    }

    @Override
    public void showCountdownCode(String time) {
        inputView.startCodeCountDown(time);
    }

    @Override
    public void showProgress(boolean isShow) {
        // Skipped while finishing; show and dismiss run only when the dialog's state actually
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

    @Override
    protected void onDestroy() {
        presenter.detachView();
        if (inputView != null) {
            inputView.release();
        }
        // Removes this activity from AppActivityStack's tracking before the base class finishes
        // destroying it.
        AppActivityStack.get().remove(this);
        super.onDestroy();
    }

    @Override
    protected void releaseResources() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
