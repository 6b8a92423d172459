/*
 * Lets the user edit their nickname. The field starts with the stored nickname, and Save sends a
 * non-empty name that differs from it through NicknamePresenter. onSuccess writes the name into
 * the AccountManager user, persists it and finishes with RESULT_OK. Leaving by the back key or
 * Cancel goes through handleExit, which asks for confirmation in a MsgDialog when the text differs
 * from a non-empty stored name. Callers start it for a result, and the code they pass comes back
 * with the result.
 */
package com.ixratia.boss.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.boss.R;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.ui.presenter.NicknamePresenter;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.callback.ResultCallback;
import com.ixratia.boss.ui.dialog.MsgDialog;
import com.ixratia.login.ApiErrors;

/**
 * 修改昵称
 */
public class NickNameActivity extends BaseActivity implements View.OnClickListener,ResultCallback {
    @BindView(R.id.edit_nick_name)
    EditText edit_name;
    @BindView(R.id.data_right_img)
    ImageView iv_clear;
    private String nickName;

    /**
     * type is used as the request code, which the caller receives back in onActivityResult.
     */
    public static void startNickNameActivity(Activity context,int type){
        context.startActivityForResult(new Intent(context,NickNameActivity.class),type);
        enterAct(context);
    }

    private NicknamePresenter presenter() {
        return ((NicknamePresenter) presenter);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_nick_name;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        presenter = new NicknamePresenter(this);
        presenter.init();
    }

    @Override
    public void initView() {
        edit_name.setText(AccountManager.getInstance().getUser().nickName);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleExit();
                // Returning true consumes the back key, so the default handling does not finish
                // the activity and handleExit decides instead.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_right:
                setResult(RESULT_CANCELED);
                finish();
                exitAct(this);
                break;
        }
    }

    @OnClick({R.id.tv_cancel,R.id.data_right_img,R.id.tv_save})
    public void Click(View view){
        switch (view.getId()){
            case R.id.tv_cancel:
                handleExit();
                break;
            case R.id.data_right_img:
                edit_name.setText("");
                break;
            case R.id.tv_save:
                //保存名字
                nickName = edit_name.getText().toString();
                if (!TextUtils.isEmpty(nickName)) {
                    if (nickName.equals(AccountManager.getInstance().getUser().nickName)) {
                        ToastUtils.showMessage(R.string.uo_nick_name_no_change);
                    } else {
                        presenter().updateNickName(nickName);
                    }
                } else {
                    ToastUtils.showMessage(R.string.uo_nick_name_empty);
                }
                break;
        }
    }
    /**
     * Created on first use and reused on later exits.
     */
    private MsgDialog exitDialog;
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new MsgDialog(this);
        }
        exitDialog.show("", "确定放弃此次编辑吗？", "取消", "确定", 0, this, 2);
    }

    private void handleExit() {
        String nick_name = AccountManager.getInstance().getUser().nickName;
        // With stored "Ann" and text "Anna" the dialog appears. With text "Ann", or with an empty
        // stored name, the screen closes at once.
        if (!TextUtils.isEmpty(nick_name) && !nick_name.equals(edit_name.getText().toString())) {
            showExitDialog();
        } else {
            setResult(RESULT_CANCELED);
            finish();
            exitAct(this);
        }
    }

    @Override
    public void onSuccess(Object data, int rquestType) {
        ToastUtils.showMessage(R.string.uo_change_data_success);
        AccountManager.getInstance().getUser().nickName = nickName;
        AccountManager.getInstance().saveUloginData();
        setResult(RESULT_OK);
        finish();
        exitAct(this);
    }

    @Override
    public void onFailure(String message, int code) {
        // The message is shown only when error_401 returns false for the code.
        if (!error_401(code)) {
            ToastUtils.showMessage(ApiErrors.error(message, code));
        }
    }
}
