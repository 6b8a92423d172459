/*
 * Edits the signed-in user's nickname. The field is prefilled from the cached UserBaseInfo that
 * AccountManager holds, and the save button is enabled only while the text differs from that
 * starting value. On save the text is checked again and passed to the presenter, with this
 * activity as the SimpleResultView. onSuccess writes the new name into the cached info, saves it
 * and finishes with RESULT_OK. Back goes through confirmExit, which asks before dropping an edit
 * and finishes with RESULT_CANCELED.
 */
package com.ixratia.boss.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.boss.R;
import com.ixratia.boss.base.BaseActivity;
import com.ixratia.boss.entity.UserBaseInfo;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.ui.presenter.NicknamePresenter;
import com.ixratia.boss.ui.callback.SimpleResultView;
import com.ixratia.boss.ui.dialog.KrDialog;
import com.ixratia.boss.utils.TextWatcherAdapter;
import com.ixratia.boss.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class NickNameEditActivity extends BaseActivity<NicknamePresenter> implements SimpleResultView {

    @BindView(R.id.nickname)
    EditText edit_name;
    @BindView(R.id.clear)
    ImageView iv_clear;
    @BindView(R.id.tv_save)
    View tv_save;
    /**
     * Stays null when there is no user info or its nickname is empty; the watcher then compares
     * against null, so any text, even "", enables save.
     */
    private String originalNickname;
    /**
     * Set only when save is clicked and read back in onSuccess, so it holds the exact text that
     * was sent.
     */
    private String inputNickname;

    /**
     * The caller gets RESULT_OK only after a successful save; leaving by back gives
     * RESULT_CANCELED.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, NickNameEditActivity.class), requestCode);
    }

    private NicknamePresenter presenter() {
        return presenter;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle(getString(R.string.my_data_nickname));
        UserBaseInfo userInfo = AccountManager.getInstance().getUserInfo();
        if (null != userInfo && !TextUtils.isEmpty(userInfo.getNickName())) {
            originalNickname = userInfo.nickName;
            // The text is set before the watcher is added below, so prefilling does not enable
            // save.
            edit_name.setText(userInfo.nickName);
            edit_name.setSelection(userInfo.nickName.length());
        }
        tv_save.setEnabled(false);
        edit_name.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Example: with original "Tom", typing "Tom1" enables save, and deleting back to
                // "Tom" disables it again.
                boolean isSave = !s.toString().equals(originalNickname);
                tv_save.setEnabled(isSave);
            }
        });

        presenter.start();
    }

    @Override
    public NicknamePresenter providePresenter() {
        return new NicknamePresenter();
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_nick_name;
    }

    @Override
    protected void onActionBarReady(ActionBar actionBar) {
        actionBar.setDisplayUseLogoEnabled(true);
    }

    /**
     * If the cached user info is gone, the toast still shows, but nothing is stored and the
     * activity stays open.
     */
    @Override
    public void onSuccess() {
        ToastUtils.showMessage(R.string.uo_change_data_success);
        UserBaseInfo userInfo = AccountManager.getInstance().getUserInfo();
        if (null != userInfo) {
            userInfo.nickName = inputNickname;
            AccountManager.getInstance().saveUserInfo(userInfo);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onFailure(String msg) {
        ToastUtils.showMessage(msg);
    }

    @OnClick({R.id.clear, R.id.tv_save})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.clear:
                edit_name.setText("");
                break;
            case R.id.tv_save:
                inputNickname = edit_name.getText().toString();
                // The trim test catches whitespace-only input, so "  " trims to "" and is refused;
                // text that passes is sent untrimmed.
                if (TextUtils.isEmpty(inputNickname) || TextUtils.isEmpty(inputNickname.trim())) {
                    ToastUtils.showMessage(R.string.uo_nick_name_empty);
                } else {
                    UserBaseInfo userInfo = AccountManager.getInstance().getUserInfo();
                    // This compares against the stored nickname, not originalNickname, so "Tom "
                    // against stored "Tom" counts as a change.
                    if (null != userInfo && inputNickname.equals(userInfo.nickName)) {
                        ToastUtils.showMessage(R.string.uo_nick_name_no_change);
                        return;
                    }
                    presenter().updateNickName(inputNickname, this);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes back, so the default finish does not run and confirmExit
            // decides instead.
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * No prompt appears when the stored nickname is empty or there is no user info, even if text
     * was typed; the activity just finishes with RESULT_CANCELED.
     */
    private void confirmExit() {
        UserBaseInfo userInfo = AccountManager.getInstance().getUserInfo();
        String name = null == userInfo ? "" : userInfo.nickName;
        if (!TextUtils.isEmpty(name) && !name.equals(edit_name.getText().toString())) {
            KrDialog dialog = new KrDialog.Builder().content(getString(R.string.dialog_my_data_edit))
                    .positiveText(getString(R.string.dialog_action_sure)).build();
            // Only the positive button leaves; any other index keeps the screen open, and every
            // click is reported to the analytics helper.
            dialog.setListener((di, index) -> {
                if (index == DialogInterface.BUTTON_POSITIVE) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                SensorsDataAutoTrackHelper.trackDialog(di, index);
            });
            dialog.showDialog(getSupportFragmentManager());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
