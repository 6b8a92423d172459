/*
 * Runs the profile editing screen. It shows the avatar, nickname, sex, birthday and intro, and
 * opens a dialog or child activity for each row. Choices come back through onActivityResult or
 * onSelected: sex, birthday and intro edits are written into userBaseInfo, a partial copy made in
 * initData, and sent with updateUserInfo, while a new avatar path goes to updateAvatar. The
 * presenter answers through onSuccess or onFailure, which dismiss progressDialog; onSuccess also
 * refreshes views and posts an update event. progressDialog is created in initView, and every path
 * that shows it depends on that.
 */
package com.ixratia.boss.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixratia.boss.R;
import com.ixratia.boss.base.presenter.BasePresenter;
import com.ixratia.boss.base.swipeback.SwipeBackActivity;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode;
import com.ixratia.boss.entity.UserBaseInfo;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.ui.dialog.DatePickerDialogFragment;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
import com.ixratia.boss.login.ui.dialog.SexDialogFragment;
import com.ixratia.boss.ui.callback.SelectView;
import com.ixratia.boss.ui.presenter.UserInfoEditPresenter;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户信息编辑
 */
public class UserInfoEditActivity extends SwipeBackActivity implements SelectView {
    /**
     * Request codes for the avatar, nickname and intro child activities, matched in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_AVATAR      = 0x01;
    public static final int REQUEST_CODE_NICK_NAME   = 0x02;
    public static final int REQUEST_CODE_INTRO       = 0x03;
    /**
     * Field codes passed to onSelected to say which field a value belongs to. INTRO_CODE_VALUE is
     * also used here to forward the intro activity's result.
     */
    public static final int SEX_MALE_CODE_VALUE      = -0x03;
    public static final int BIRTH_CODE_VALUE         = -0x04;
    public static final int INTRO_CODE_VALUE         = -0x05;
    @BindView(R.id.iv_avatar)
    ImageView            mAvatarView;
    @BindView(R.id.tv_nick_name)
    TextView             mNickNameView;
    @BindView(R.id.tv_sex)
    TextView             mSexView;
    @BindView(R.id.tv_birthday)
    TextView             mBirthdayView;
    @BindView(R.id.tv_intro)
    TextView             mIntroView;
    /**
     * Created in initView. onActivityResult and onSelected show it, and releaseResources dismisses
     * it.
     */
    private KRProgressDialog progressDialog;
    /**
     * Holds only sex, birth and intro, with empty values stored as "". It stays null until
     * initData runs, which the guards in click, onSuccess and onSelected check for.
     */
    private UserBaseInfo     userBaseInfo;

    @Override
    protected BasePresenter providePresenter() {
        // The presenter comes from newPresenter, and each call builds a new UserInfoEditPresenter.
        return newPresenter();
    }

    protected UserInfoEditPresenter newPresenter() {
        return new UserInfoEditPresenter();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        ((UserInfoEditPresenter) presenter).start();
    }

    @Override
    protected void onActionBarReady(ActionBar actionBar) {
        actionBar.setDisplayUseLogoEnabled(true);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_user_info_edit;
    }

    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return onOptionsItemSelected;
    }

    @Override
    public void initView() {
        // Without a logged-in user, the nickname and avatar are left as they are; the dialog is
        // created either way.
        UserBaseInfo userInfo = AccountManager.getInstance().getUserInfo();

        if (userInfo != null) {
            setTextOrPlaceholder(mNickNameView, userInfo.getNickName(), false);
            ImageLoader.instance().disCropCircle(this, userInfo.getFaceUrl(), mAvatarView);
        }
        if (progressDialog == null) {
            progressDialog = new KRProgressDialog(this);
        }
    }

    @Override
    public void initData() {
        UserBaseInfo userInfo = AccountManager.getInstance().getUserInfo();
        // A fresh object gets only sex, birth and intro. Nickname and avatar are changed through
        // their own flows and never through this object.
        userBaseInfo = new UserBaseInfo();
        userBaseInfo.setSex(nullToEmpty(userInfo.getSex()));
        userBaseInfo.setBirth(nullToEmpty(userInfo.getBirth()));
        userBaseInfo.setBriefIntro(nullToEmpty(userInfo.getBriefIntro()));
        fillUserInfoViews(userBaseInfo);
    }

    /**
     * Values that StringUtils.isEmpty treats as empty become ""; everything else passes through
     * unchanged.
     */
    private String nullToEmpty(String value) {
        return StringUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Sex and birthday get the choose placeholder when empty, and the intro gets the default text.
     * The intro is trimmed first, so a single-space intro shows the placeholder.
     */
    private void fillUserInfoViews(@NonNull UserBaseInfo userBaseInfo) {
        setTextOrDefault(mSexView, AccountManager.convertDisplaySex(userBaseInfo.getSex()));
        setTextOrDefault(mBirthdayView, AccountManager.formatBirthday(userBaseInfo.getBirth()));
        setTextOrPlaceholder(mIntroView, userBaseInfo.getBriefIntro().trim(), false);
    }

    private void setTextOrDefault(TextView textView, @Nullable String text) {
        setTextOrPlaceholder(textView, text, true);
    }

    /**
     * A missing view is skipped. Empty text is swapped for my_data_choose or my_data_text_default
     * depending on the flag, and the view is activated only when real text was given.
     */
    private void setTextOrPlaceholder(TextView textView, @Nullable String text, boolean setDefaultIfEmpty) {
        if (textView == null) {
            return;
        }

        boolean isEmpty = TextUtils.isEmpty(text);
        if (isEmpty) {
            if (setDefaultIfEmpty) {
                text = getString(R.string.my_data_choose);
            } else {
                text = getString(R.string.my_data_text_default);
            }
        }
        textView.setText(text);
        textView.setActivated(!isEmpty);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_AVATAR) {
                // A non-null picture path starts the upload with the dialog showing; the result
                // arrives in onSuccess with code 1.
                String url = data.getStringExtra("PICTURE_PATH");
                if (url != null) {
                    progressDialog.show();
                    ((UserInfoEditPresenter) presenter).updateAvatar(url);
                }
            } else if (requestCode == REQUEST_CODE_NICK_NAME) {
                // The new name is read back from the account rather than from the result intent,
                // and no presenter request is made for it here.
                UserBaseInfo userInfo = AccountManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    setTextOrPlaceholder(mNickNameView, userInfo.getNickName(), false);
                    EventBus.getDefault().post(
                            new MessageEvent(MessageEventCode.Me.USER_INFO_UPDATE));
                }
            } else if (requestCode == REQUEST_CODE_INTRO) {
                String intro = data.getStringExtra("key_intro");
                // A missing or blank intro becomes a single space. onSelected accepts it for the
                // intro code, and fillUserInfoViews later trims it back to the placeholder.
                if (intro == null || TextUtils.isEmpty(intro.trim())) {
                    intro = " ";
                }
                onSelected(INTRO_CODE_VALUE, intro);
            }
        }
    }

    @OnClick({R.id.avatar_zone, R.id.birthday_zone, R.id.intro_zone, R.id.nickname_zone, R.id.sex_zone})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.sex_zone:
                SexDialogFragment.instance().show(this);
                break;
            case R.id.birthday_zone:
                if (userBaseInfo == null) return;
                // An unset birthday opens the date picker with "".
                DatePickerDialogFragment.instance(TextUtils.isEmpty(userBaseInfo.getBirth()) ? "" : userBaseInfo.getBirth()).show(this);
                break;
            case R.id.nickname_zone:
                NickNameEditActivity.start(UserInfoEditActivity.this, REQUEST_CODE_NICK_NAME);
                break;
            case R.id.avatar_zone:
                PictureActivity.startPictureNoThing(UserInfoEditActivity.this, REQUEST_CODE_AVATAR);
                break;
            case R.id.intro_zone:
                if (userBaseInfo == null) return;
                // The intro is passed trimmed, so leading and trailing blanks are not offered for
                // editing.
                IntroEditActivity.start(UserInfoEditActivity.this, userBaseInfo.getBriefIntro().trim(), REQUEST_CODE_INTRO);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through finish so the update event there is posted.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Posted on every finish, whether it comes from the home button, the back key or anywhere
        // else.
        EventBus.getDefault().post(new MessageEvent(MessageEventCode.UPDATE_PERSONAL_INFO));
        super.finish();
    }

    @Override
    public void onFailure(String msg) {
        releaseResources();
    }

    /**
     * data must be an Integer. 1 reloads the avatar from the account's faceUrl, 2 refills sex,
     * birthday and intro from userBaseInfo, and any other value only gets the toast and the event.
     * With code 2 and no userBaseInfo, the method returns before posting the event.
     */
    @Override
    public void onSuccess(Object data) {
        releaseResources();
        ToastUtils.showMessage(R.string.uo_change_data_success);
        int what = (int) data;
        switch (what) {
            case 1:
                UserBaseInfo userInfo = AccountManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    ImageLoader.instance().disCropCircle(this, userInfo.faceUrl, mAvatarView);
                }
                break;
            case 2:
                if (userBaseInfo == null) return;
                fillUserInfoViews(userBaseInfo);
                break;
        }
        EventBus.getDefault().post(new MessageEvent(MessageEventCode.Me.USER_INFO_UPDATE));
    }

    @Override
    protected void releaseResources() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSelected(int code, String value) {
        // Ignored when initData has not run, or when a non-intro value is empty: a birthday of ""
        // stops here, while an intro of "" goes on. Unknown codes return before any request. The
        // matching field of userBaseInfo is changed before the request is sent.
        if (userBaseInfo == null || (code != INTRO_CODE_VALUE && TextUtils.isEmpty(value))) return;
        switch (code) {
            case SEX_MALE_CODE_VALUE:
                userBaseInfo.setSex(value);
                break;
            case BIRTH_CODE_VALUE:
                userBaseInfo.setBirth(value);
                break;
            case INTRO_CODE_VALUE:
                userBaseInfo.setBriefIntro(value);
                break;
            default:
                return;
        }
        progressDialog.show();
        ((UserInfoEditPresenter) presenter).updateUserInfo(userBaseInfo);
    }
}
