/*
 * Shows the signed-in user's nickname and avatar and lets the user change either. Tapping the
 * avatar row opens a picture picker, and the returned path starts an upload through
 * AvatarUploader. The upload form data delivered to onSuccess(UpLoadFormApiData) supplies the
 * policy and signature for the file upload. loadFileSuccess then asks the presenter to save the
 * new avatar URL, and onSuccess(Object, int) writes it into AccountManager and redraws it. Every
 * failure callback dismisses the progress dialog and shows a toast.
 */
package com.ixratia.boss.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.ui.presenter.AvatarUploader;
import com.ixratia.boss.ui.presenter.MyDataPresenter;
import com.ixratia.boss.ui.presenter.UploadCallback;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.ui.callback.ResultCallback;
import com.ixratia.boss.entity.login.UpLoadFormApiData;
import com.ixratia.boss.entity.login.UploadFile;
import com.ixratia.login.entity.User;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;

import java.io.File;

public class MyDataActivity extends BaseActivity implements UploadCallback, ResultCallback {
    /**
     * Request codes for the two child screens; onActivityResult switches on them, so they must
     * stay distinct.
     */
    public static final int REQUEST_PICTURE = 1;
    public static final int REQUEST_NICK_NAME = 2;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.layout_avatar)
    RelativeLayout layout_avatar;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.me_data_rl)
    RelativeLayout layout_info;
    @BindView(R.id.tv_nick_name)
    TextView tv_name;
    private KRProgressDialog progressDialog;
    /**
     * Built in loadFileSuccess and held until the presenter reports success, when it is copied
     * into the stored user.
     */
    private String avatarUrl;
    /**
     * A new uploader is created for each picked picture; onSuccess(UpLoadFormApiData) uses it, so
     * that callback relies on a picture having been chosen first.
     */
    private AvatarUploader uploader;

    @Override
    public int provideLayoutId() {
        return R.layout.activity_data;
    }

    /**
     * Returns null before initData2 has created the presenter; otherwise it casts the base field.
     */
    private MyDataPresenter presenter() {
        return presenter == null ? null : (MyDataPresenter) presenter;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        presenter = new MyDataPresenter(this);
        presenter.init();
    }

    @Override
    public void initView() {
        User user = AccountManager.getInstance().getUser();
        // Without a signed-in user, the name and avatar views keep their layout defaults.
        if (user != null) {
            tv_name.setText(user.nickName);
            ImageLoader.instance().disCropCircle(this, AccountManager.getInstance().getUser().avatar, iv_avatar);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens are ignored, and so are any other result codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICTURE:
                    String path = data.getStringExtra("PICTURE_PATH");
                    if (path != null) {
                        // The dialog is created once and reused for later uploads;
                        // onReleaseResources only dismisses it.
                        if (progressDialog == null) {
                            progressDialog = new KRProgressDialog(this);
                        }
                        progressDialog.show();

                        File mFile = new File(path);
                        uploader = new AvatarUploader(this);
                        uploader.file = mFile;
                        uploader.upLoadPic();
                    }
                    break;
                case REQUEST_NICK_NAME:
                    // The label is reread from AccountManager, not from the result intent. The
                    // stored user must already hold the new nickname.
                    tv_name.setText(AccountManager.getInstance().getUser().nickName);
                    break;
            }
        }
    }


    @Override
    public void onFailure(String message, int code) {
        // Dismissing the dialog first keeps a failed request from leaving the spinner on screen.
        onReleaseResources();
        ToastUtils.showMessage(message);
    }

    @OnClick({R.id.iv_back, R.id.layout_avatar, R.id.me_data_rl})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                exit();
                break;
            case R.id.layout_avatar:
                PictureActivity.startPictureNoThing(this, REQUEST_PICTURE);
                break;
            case R.id.me_data_rl:
                NickNameActivity.startNickNameActivity(this, REQUEST_NICK_NAME);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same exit path as the back icon before the default key handling
        // runs.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                exit();
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出
     */
    private void exit() {
        finish();
        exitAct(this);
    }

    @Override
    public void onSuccess(UpLoadFormApiData upLoadFormApiData) {
        // Second upload step: the policy and signature from the form-data response go to the
        // uploader, which sends the file it already holds.
        uploader.upLoadFile(upLoadFormApiData.policy, upLoadFormApiData.signature);
    }

    @Override
    public void onFailure(String error) {
        onReleaseResources();
        ToastUtils.showMessage(error);
    }

    @Override
    public void loadFileSuccess(UploadFile file) {
        // file.url is appended to a fixed host prefix, so it is treated as a path. The full URL is
        // kept for onSuccess and sent to the presenter to save on the account.
        avatarUrl = "https://pic.cdn.example" + file.url;
        presenter().updateAvatar(avatarUrl);
    }

    @Override
    public void loadFileFailure(String error) {
        onReleaseResources();
        ToastUtils.showMessage(error);
    }

    @Override
    protected void onReleaseResources() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Object object, int page) {
        onReleaseResources();
        ToastUtils.showMessage(R.string.uo_change_data_success);
        AccountManager.getInstance().getUser().avatar = avatarUrl;
        AccountManager.getInstance().saveUloginData();
        ImageLoader.instance().disCropCircle(this, AccountManager.getInstance().getUser().avatar, iv_avatar);
    }

}
