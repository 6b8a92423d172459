/*
 * A phone-binding screen shown after a third-party platform sign-in: the user picks an area code,
 * types a phone number and a verification code, and submits. Each view event is forwarded to
 * LoginPresenter, which calls back through the LoginView methods here to toggle buttons, run the
 * resend countdown, show errors and report results. A global layout listener watches the soft
 * keyboard and plays paired animations that compact or restore the header. A successful login
 * stores the login data through AccountManager, then fetches the profile; only after that is the
 * login broadcast on EventBus and the screen stack closed.
 */
package com.ixratia.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.app.AppActivityStack;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.CommonUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode.UserLoginTran;
import com.ixratia.boss.ui.MainActivity;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.login.presenter.LoginPresenter;
import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.UloginData;
import com.ixratia.boss.entity.login.ZoneNumberEntity;
import com.ixratia.login.ui.view.LoginView;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.login.ui.dialog.KRProgressDialog;
import com.ixratia.boss.login.ui.dialog.ZoneNumberDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机号码
 */
public class AssociatedActivity extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, LoginView {

    private TextView loginButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private ImageView codeDeleteView;
    private ImageView phoneDeleteView;
    private TextView areaCodeView;
    private LinearLayout parentLayout;
    private LinearLayout centerLayout;
    private LoginPresenter presenter;
    private ImageView avatarView;
    /**
     * upAnim and downAnim move centerLayout; their end listeners apply the matching real padding
     * and sizes.
     */
    private Animation upAnim, downAnim;
    /**
     * A zero-offset translation swapped onto both layouts after a move ends, replacing the move's
     * transform.
     */
    private TranslateAnimation resetAnim = new TranslateAnimation(0, 0, 0, 0);
    /**
     * Scale animations for topLayout, kept at their end state by the fill settings in initData.
     */
    private Animation shrinkAnim, enlargeAnim;
    private TextView getCodeButton;
    private ImageView backView;
    private TextView voiceCodeView;
    private LinearLayout topLayout;
    private TextView nameView;
    private ZoneNumberDialog.OnItemClickListener zoneListener; //区号选择监听器
    /**
     * Created in initView; loadShow and onReleaseResources both rely on it existing.
     */
    private KRProgressDialog progressDialog;

    /**
     * Values taken from the launching intent; when non-empty they override the ones the presenter
     * supplies later.
     */
    private String nickName, headUrl, platformType;

    /** backToMain 表示登录成功后是否返回主页 */
    private boolean backToMain = true;

    /**
     * Launches with back_main false, so onProfileSuccess takes the finishLoginsAct branch instead
     * of opening MainActivity. FLAG_ACTIVITY_NEW_TASK is needed when the context is not an
     * Activity.
     */
    public static void goLogin(Context context, String platformType, String head, String nickName) {
        context.startActivity(new Intent(context, AssociatedActivity.class).putExtra("back_main", false)
                .putExtra("platformType", platformType).putExtra("head", head)
                .putExtra("nickName", nickName).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        enterAct(context);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_associated_phone;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // Reads the intent extras before the presenter is built, because the presenter takes
        // platformType.
        platformType = getIntent().getStringExtra("platformType");
        nickName = getIntent().getStringExtra("nickName");
        headUrl = getIntent().getStringExtra("head");
        presenter = new LoginPresenter(this, this, platformType);
        presenter.init();
        // With both head and nickname supplied they are shown at once. Otherwise user info is
        // requested only for "WECHAT" or "WEIBO"; any other platformType leaves the header empty.
        if (!TextUtils.isEmpty(headUrl) && !TextUtils.isEmpty(nickName)) {
            setHeaderImage(headUrl);
            setNickName(nickName);
        } else if ("WECHAT".equals(platformType)) {
            presenter.getWeChatUserInfo();
        } else if ("WEIBO".equals(platformType)) {
            presenter.getWeiboUserInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter's countdown and unregisters the layout listener added in
        // initListener, so neither keeps calling into this finished activity.
        presenter.stopTime();
        parentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        super.onDestroy();
    }

    @Override
    protected void onReleaseResources() {
        // Also the hide path of loadShow, so dismissing the dialog lives in one place.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void initView() {
        avatarView = findViewById(R.id.ass_phone_img);
        parentLayout = findViewById(R.id.parent_ll);
        centerLayout = findViewById(R.id.ass_phone_center_ll);
        phoneEdit = findViewById(R.id.ass_phone_phone_edit);
        codeEdit = findViewById(R.id.ass_phone_verification_code);
        loginButton = findViewById(R.id.ass_phone_go_btn);
        areaCodeView = findViewById(R.id.ass_phone_area_code);
        phoneDeleteView = findViewById(R.id.ass_phone_phone_delete);
        codeDeleteView = findViewById(R.id.ass_phone_code_delete);
        getCodeButton = findViewById(R.id.ass_phone_verification_btn);
        backView = findViewById(R.id.back);
        voiceCodeView = findViewById(R.id.ass_phone_listener_sound_code);
        topLayout = findViewById(R.id.ass_top_ll);
        nameView = findViewById(R.id.ass_name);

        // Start state: delete icons hidden and login disabled until presenter.canLogin turns it on
        // through setLoginView.
        phoneDeleteView.setVisibility(View.INVISIBLE);
        codeDeleteView.setVisibility(View.INVISIBLE);
        loginButton.setEnabled(false);
        progressDialog = new KRProgressDialog(this);
    }

    @Override
    public void initData() {
        upAnim = AnimationUtils.loadAnimation(this, R.anim.ass_up_anim);
        downAnim = AnimationUtils.loadAnimation(this, R.anim.ass_down_anim);
        shrinkAnim = AnimationUtils.loadAnimation(this, R.anim.ass_scale_to_little_anim);
        enlargeAnim = AnimationUtils.loadAnimation(this, R.anim.ass_scale_to_big_anim);
        // With fill enabled and fill-after set, topLayout keeps its shrunk or enlarged scale after
        // the animation ends.
        enlargeAnim.setFillAfter(true);
        shrinkAnim.setFillAfter(true);
        enlargeAnim.setFillEnabled(true);
        shrinkAnim.setFillEnabled(true);
        // Defaults to true when the extra is absent; only goLogin passes false.
        backToMain = getIntent().getBooleanExtra("back_main", true);
    }

    @Override
    public void initListener() {
        loginButton.setOnClickListener(this);
        areaCodeView.setOnClickListener(this);
        phoneDeleteView.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        voiceCodeView.setOnClickListener(this);
        codeDeleteView.setOnClickListener(this);
        // Fires on every layout pass, including those caused by the keyboard opening or closing;
        // removed in onDestroy.
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        upAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Compact header: 22dp top padding, a 52dp avatar and 12sp name. The reset
                // animations then drop the move's transform, so position comes from these real
                // values.
                topLayout.setPadding(0, CommonUtils.dp(22), 0, 0);
                int width = AndroidUtils.dp(52);
                avatarView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                nameView.setTextSize(12);
                topLayout.setAnimation(resetAnim);
                centerLayout.setAnimation(resetAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        downAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restores the full header: 41dp padding, 14sp name and a 76dp avatar, mirroring
                // the upAnim end handler.
                topLayout.setPadding(0, CommonUtils.dp(41), 0, 0);
                nameView.setTextSize(14);
                int width = AndroidUtils.dp(76);
                avatarView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                topLayout.setAnimation(resetAnim);
                centerLayout.setAnimation(resetAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        //监听区号监听器
        zoneListener = new ZoneNumberDialog.OnItemClickListener() {
            @Override
            public void onItemClickListener(ZoneNumberEntity item) {
                // A null pick is ignored. A code such as "86" reaches the presenter as "+86", the
                // form showZoneDialog strips again.
                if (item != null) {
                    presenter.setZone("+" + item.code);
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
            public void afterTextChanged(Editable editable) {
                // After every edit the presenter re-decides the delete icon and the empty-phone
                // flag, then rechecks whether login may be enabled.
                presenter.showPhoneDelete();
                presenter.setNameStatus(TextUtils.isEmpty(editable.toString()));
                presenter.canLogin();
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
            public void afterTextChanged(Editable editable) {
                // The code field's delete icon is toggled here directly. The code text and its
                // empty flag go to the presenter before the login check.
                codeDeleteView.setVisibility(TextUtils.isEmpty(editable.toString()) ? View.INVISIBLE : View.VISIBLE);
                presenter.setCodeStatus(TextUtils.isEmpty(editable.toString()));
                presenter.setVerifyCode(editable.toString());
                presenter.canLogin();
            }
        });
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The delete icon shows only while focused and non-empty; leaving a filled field
                // hides it.
                String content = ((EditText) v).getText().toString();
                if (hasFocus && !TextUtils.isEmpty(content)) {
                    phoneDeleteView.setVisibility(View.VISIBLE);
                } else {
                    phoneDeleteView.setVisibility(View.INVISIBLE);
                }
            }
        });
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String content = ((EditText) v).getText().toString();
                if (hasFocus && !TextUtils.isEmpty(content)) {
                    codeDeleteView.setVisibility(View.VISIBLE);
                } else {
                    codeDeleteView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void startUpAnim() {
        // Keyboard shown: shrink the header and move the centre block up, both through
        // presenter.startAnim.
        presenter.startAnim(topLayout, shrinkAnim);
        presenter.startAnim(centerLayout, upAnim);
    }

    @Override
    public void startDownAnim() {
        // Reverse of startUpAnim: enlarge the header and move the centre block down.
        presenter.startAnim(topLayout, enlargeAnim);
        presenter.startAnim(centerLayout, downAnim);
    }

    @Override
    public void startAnim(View view, Animation animation) {
        // Clearing first lets a new animation replace one still running, for example when the
        // keyboard toggles mid-move.
        view.clearAnimation();
        view.startAnimation(animation);
    }

    @Override
    public void showZoneDialog(String areaCode) {
        // An empty area code passes null. Otherwise the "+" is removed, so "+86" becomes "86" for
        // the dialog.
        ZoneNumberDialog.newInstance(zoneListener, TextUtils.isEmpty(areaCode)?null:areaCode.replaceAll("\\+", "")).show(getSupportFragmentManager());
    }

    @Override
    public TextView getZoneTv() {
        return null;
    }

    @Override
    public void setZone(String areaCode) {
        areaCodeView.setText(areaCode);
    }

    @Override
    public void deletePhone() {
        phoneEdit.setText("");
    }

    @Override
    public void setLoginView(boolean enable) {
        loginButton.setEnabled(enable);
        // Enabled shows white text, disabled the grey color_626e82.
        loginButton.setTextColor(enable ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_626e82));
    }

    @Override
    public String getName() {
        // In this view, "name" means the phone number field.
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
    public void showPhoneDelete(boolean isShow) {
        phoneDeleteView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setTimeView(final boolean counting, final String time) {
        // runOnUiThread lets callers on any thread update the button; on the UI thread it runs at
        // once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For example, time "59" shows "(59)重新获取" with the button disabled; when not
                // counting it re-enables and resets the label.
                getCodeButton.setText(counting ? "(" + time + ")重新获取" : "获取验证码");
                getCodeButton.setEnabled(!counting);
                getCodeButton.setTextColor(counting ? getResources().getColor(R.color.c_969FA9) : getResources().getColor(R.color.titlecolor_222c38));
            }
        });
    }

    @Override
    public void showErrorMsg(String msg) {
        // An empty message is replaced by a disconnected notice when the network is unavailable,
        // or a generic request-failed notice otherwise.
        if (TextUtils.isEmpty(msg)) {
            if (!NetworkUtils.isAvailable()) {
                msg = "似乎与互联网断开链接";
            } else {
                msg = "网络请求失败";
            }
        }
        ToastUtils.showMessage(msg);
    }

    @Override
    public void loadShow(final boolean isShow) {
        // Showing uses the dialog from initView, and hiding goes through onReleaseResources; both
        // are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    progressDialog.show();
                } else {
                    onReleaseResources();
                }
            }
        });
    }

    @Override
    public void onSuccess(UloginData data) {
        // First stage of success: the login data is kept in AccountManager with a false flag, the
        // progress dialog stays up, and the profile is requested. onProfileSuccess or
        // onProfileFailure finishes the flow.
        AccountManager.getInstance().setUloginData(data,false);
        loadShow(true);
        presenter.getUserProfile();
    }

    @Override
    public void onProfileSuccess(ProfileData data) {
        // The login data is saved only now, after the profile arrived, then the profile is stored
        // and the login event posted before any screens close.
        presenter.loadShow(false);
        AccountManager.getInstance().saveUloginData();
        AccountManager.getInstance().setProfileData(data);
        EventBus.getDefault().post(new MessageEvent(UserLoginTran.USER_LOGIN_SUCCESSFUL));
        // With back_main false, only the login screens are closed. Otherwise MainActivity is
        // started first, then finishActs(false) runs.
        if (!backToMain) {
            AppActivityStack.get().finishLoginsAct();
        } else {
            MainActivity.start(this);
            AppActivityStack.get().finishActs(false);
        }
    }

    @Override
    public void onProfileFailure(String msg) {
        // Undoes onSuccess by clearing the stored login data, so a failed profile fetch leaves no
        // half-logged-in state.
        loadShow(false);
        AccountManager.getInstance().setUloginData(null);
        ToastUtils.showMessage(msg);
    }

    @Override
    public void onSuccess(String msg) {
        ToastUtils.showMessage(msg);
    }

    /**
     * Only the voice request gets a toast telling the user to wait for the call; SMS requests show
     * nothing here.
     */
    @Override
    public void showMsgDialog(boolean isVoice) {
        if (isVoice) {
            ToastUtils.showMessage(R.string.login_wait_for_call);
        }
    }

    @Override
    public void setHeaderImage(String head) {
        // The intent's headUrl wins when non-empty, so an image fetched by the presenter is shown
        // only if none was passed in.
        ImageLoader.instance().displayImage(this, !TextUtils.isEmpty(headUrl) ? headUrl : head, avatarView);
    }

    @Override
    public void setNickName(String nickName) {
        // Same rule as setHeaderImage: the intent's nickname wins over the argument.
        nameView.setText(!TextUtils.isEmpty(this.nickName) ? this.nickName : nickName);
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every layout pass, so while the keyboard stays hidden each pass asks for the
        // down animation again through the presenter.
        boolean isShown = AndroidUtils.isKeyboardShown(parentLayout);
        if (isShown) {
            presenter.startUpAnim();
        } else {
            presenter.startDownAnim();
        }
    }

    @Override
    public void onClick(View view) {
        // Taps arriving too soon after the previous one are dropped before any handling.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ass_phone_area_code:
                presenter.showZoneDialog();
                break;
            case R.id.ass_phone_phone_delete: //删除手机号
                presenter.deletePhone();
                break;
            case R.id.ass_phone_verification_btn:
                // SMS and voice share startTime; only the isVoice flag set just before it differs.
                presenter.setIsVoice(false);
                presenter.startTime();
                break;
            case R.id.ass_phone_code_delete:
                codeEdit.setText("");
                break;
            case R.id.ass_phone_listener_sound_code:
                presenter.setIsVoice(true);
                presenter.startTime();
                break;
            case R.id.back:
                // The keyboard is hidden from the phone field before finishing, then the base exit
                // is run.
                AndroidUtils.hideKeyboard(phoneEdit);
                finish();
                exitAct(this);
                break;
            case R.id.ass_phone_go_btn:
                // The presenter does the login using the phone, code and zone it was given
                // earlier.
                presenter.login();
                break;
            default:
                break;
        }
    }
}
