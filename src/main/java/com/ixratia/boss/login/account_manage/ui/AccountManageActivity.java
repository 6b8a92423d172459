/*
 * Account settings screen that shows the user's phone and WeChat binding, and lets the user toggle
 * WeChat or start a phone change. WeChatBindPresenter drives the WeChat switch. Turning it on
 * launches WeChat login, whose code comes back through onWeChatSuccess into bindWeChat; turning it
 * off asks for confirmation and calls unBindWeChat. The switch is put back before each request and
 * moved to its final state only in bindSuccess or bindFaile, through setSwitchChecked, so the
 * change does not fire the listener again. Tapping the phone row asks for confirmation and opens
 * ChangePhoneFragment in a container activity.
 */
package com.ixratia.boss.login.account_manage.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.boss.R;
import com.ixratia.boss.base.ContainerToolbarActivity;
import com.ixratia.boss.base.swipeback.SwipeBackActivity;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.account_manage.presenter.WeChatBindPresenter;
import com.ixratia.boss.login.account_manage.view.WeChatBindView;
import com.ixratia.boss.login.callback.WeChatLoginCallback;
import com.ixratia.boss.login.social.WeChatLoginManager;
import com.ixratia.boss.login.social.WeiboLoginManager;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
import com.ixratia.boss.ui.dialog.KrDialog;
import com.ixratia.boss.ui.widget.SwitchButton;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.AppStatusUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AccountManageActivity extends SwipeBackActivity implements CompoundButton.OnCheckedChangeListener, WeChatLoginCallback,WeChatBindView {
    @BindView(R.id.switch_weixin)
    SwitchButton switch_weixin;
    @BindView(R.id.tv_weChat_name)
    TextView tv_weChat_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.account_weixin)
    View account_weixin;
    /**
     * Created and attached in initContent, and detached in onDestroy.
     */
    private WeChatBindPresenter wechatPresenter;
    /**
     * Created on the first showLoadingDialog call and reused after that.
     */
    private KRProgressDialog progressDialog;
    public static void start(Context context) {
        Intent intent = new Intent(context,AccountManageActivity.class);
        context.startActivity(intent);
    }
    @Override
    public int provideLayoutId() {
        return R.layout.activity_account_manage;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        wechatPresenter = new WeChatBindPresenter();
        wechatPresenter.attachView(this);
        showBindings();
    }

    /**
     * The switch state is set before the listener is registered, so restoring the saved binding
     * does not start a bind or unbind. The WeChat row is hidden when the WeChat app is not
     * installed.
     */
    private void showBindings() {
        switch_weixin.setChecked(AccountManager.getInstance().isBindWeChat());
        boolean wxAppInstalled = AppStatusUtils.isWXAppInstalled();
        account_weixin.setVisibility(wxAppInstalled ? View.VISIBLE : View.GONE);
        tv_weChat_name.setText(strFormatter(AccountManager.getInstance().getBindWeChat()));
        tv_phone.setText(strFormatter(AccountManager.getInstance().getPhone()));
        switch_weixin.setOnCheckedChangeListener(this);
    }

    /**
     * 为空时显示默认的未绑定文案
     */
    public String strFormatter(String bindName) {
        return TextUtils.isEmpty(bindName) ? AndroidUtils.getString(R.string.setting_account_manager_bind_not) : bindName;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_weixin:
                // Turning the switch on is undone at once. It stays off until bindSuccess(true)
                // confirms the binding, and a cancelled or failed login leaves it off.
                if (isChecked) {
                    setSwitchChecked(false);
                    WeChatLoginManager.getInstance().wXlogin(this);
                } else {
                    // Turning the switch off is undone in the same way, so it keeps showing bound
                    // until the user confirms and the server answers.
                    setSwitchChecked(true);
                    //解绑
                    new KrDialog.Builder().title(getString(R.string.setting_account_manager_unbind_dialog_title)).
                            content(getString(R.string.setting_account_manager_unbind_dialog_content)).
                            singleShow().singleText(getString(R.string.dialog_action_confirm)).build().setListener(new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            wechatPresenter.unBindWeChat();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).showDialog(getSupportFragmentManager());
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * Removing the listener around setChecked keeps these programmatic changes out of
     * onCheckedChanged, which would otherwise start another login or another unbind dialog.
     */
    private void setSwitchChecked(boolean checked) {
        switch_weixin.setOnCheckedChangeListener(null);
        switch_weixin.setChecked(checked);
        switch_weixin.setOnCheckedChangeListener(this);
    }

    @OnClick(R.id.account_phone)
    @SensorsDataInstrumented
    public void onClick(View view) {
        showChangePhoneDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onWeChatSuccess(String code) {
        wechatPresenter.bindWeChat(code);
    }

    @Override
    public void onWeChatFailure(String error) {
        // The switch was already set back to off in onCheckedChanged, so only the dialog needs
        // hiding; onWeChatCancel below relies on the same fact.
        showLoadingDialog(false);
    }

    @Override
    public void onWeChatCancel() {
        showLoadingDialog(false);
    }

    @Override
    public void showLoadingDialog(boolean isShow) {
        if (progressDialog == null){
            progressDialog = new KRProgressDialog(this);
        }
        if (isShow){
            progressDialog.show();
        }else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void bindSuccess(boolean bindSuccess) {
        // The flag is true after a bind and false after an unbind, so the switch ends on the new
        // state: a bind turns it on and an unbind turns it off.
        setSwitchChecked(bindSuccess);
        if (bindSuccess){
            tv_weChat_name.setText(strFormatter(AccountManager.getInstance().getBindWeChat()));
            ToastUtils.showMessage("绑定成功");
        }else {
            tv_weChat_name.setText(strFormatter(null));
            ToastUtils.showMessage("解绑成功");
        }
    }

    @Override
    public void bindFaile(boolean bindSuccess) {
        // The flag names the attempted operation, so the switch returns to the state before it. A
        // failed bind (true) leaves it off, and a failed unbind (false) leaves it on.
        setSwitchChecked(!bindSuccess);
        if (bindSuccess){
            ToastUtils.showMessage("绑定失败");
        }else {
            ToastUtils.showMessage("解绑失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initContent.
        wechatPresenter.detachView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to WeiboLoginManager's authorization callback, whatever
        // its requestCode.
        WeiboLoginManager.getInstance().authorizeCallBack(requestCode, resultCode, data);
    }

    private void showChangePhoneDialog() {
        String phone = AccountManager.getInstance().getPhone();
        new KrDialog.Builder()
                .title(AndroidUtils.getString(R.string.change_phone_title))
                .content(AndroidUtils.getString(R.string.current_phone, phone))
                .negativeText(AndroidUtils.getString(R.string.menu_action_cancel))
                .positiveText(AndroidUtils.getString(R.string.change))
                .build().setListener((dialog, which) -> onChangePhoneDialogClick(dialog, which))
                .showDialog(getSupportFragmentManager());
    }
    @SensorsDataInstrumented
    private void onChangePhoneDialogClick(DialogInterface dialog, int which) {
        // Only which == -1 opens the change flow; any other button only has its click tracked.
        if (which == -1) {
            startActivity(ContainerToolbarActivity.newInstance(this, AndroidUtils.getString(R.string.auth_verify), ChangePhoneFragment.class.getName()));
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading the phone here picks up a number that BindPhonePresenter stored in
        // AccountManager while this screen was in the background. If the user is no longer logged
        // in, the screen closes instead.
        if (AccountManager.getInstance().isLogin()){
            tv_phone.setText(strFormatter(AccountManager.getInstance().getPhone()));
        }else {
            finish();
        }
    }
}
