/*
 * A compound login form inflated from view_login_input, with an account field, an optional zone
 * prefix, a code field with a send-code button and a 30-second countdown, a privacy checkbox and
 * an action button. The send-code and action clicks first check the phone with
 * StringUtils.isLegalPhone, together with the zone, and then pass it to the InputClickListener set
 * by the host. With no listener set, clicks only record analytics. The text watchers and the
 * privacy listener all call refreshActionEnabled, which enables the action button only when the
 * visible fields are filled and privacy is accepted. release detaches the watchers, the listener
 * and the timer.
 */
package com.ixratia.boss.login.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.ixratia.analytics.AnalyticsTracker;
import com.ixratia.boss.R;
import com.ixratia.boss.entity.login.ZoneNumberEntity;
import com.ixratia.boss.login.ui.dialog.ZoneNumberDialog;
import com.ixratia.boss.ui.widget.UserPrivacyProtocolView;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoginInputView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * The send-code button stays disabled this long, and its label updates every
     * COUNTDOWN_INTERVAL_MILLIS.
     */
    private static final int COUNTDOWN_MILLIS = 30 * 1000;
    private static final int COUNTDOWN_INTERVAL_MILLIS = 1 * 1000;

    /**
     * The annotation is retained only in source and declares no members, so it marks
     * setAccountInputType's parameter without restricting its values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface InputTypeDef {
    }

    /**
     * These values come from the input_type XML attribute in the constructor, and
     * setAccountInputType also accepts them; TYPE_COMPLETE has an effect only in the constructor.
     */
    public static final int TYPE_PHONE = 1001;
    public static final int TYPE_COMMIT = 1002;
    public static final int TYPE_COMPLETE = 1003;

    private SimpleTextWatcher phoneWatcher, codeWatcher;
    private InputClickListener clickListener;
    private CodeCountDownTimer countDownTimer;

    /**
     * Set only by startCodeCountDown and passed back through actionClick; it stays null until a
     * code countdown has started.
     */
    private String verifyToken;

    View clearPhoneView;
    View clearCodeView;
    TextView zoneView;
    private TextView sendCodeButton;
    private TextView actionButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private UserPrivacyProtocolView privacyView;
    /**
     * Formats the picked zone's code with lgn_phone_prefix into zoneView; a null entity leaves the
     * current zone unchanged.
     */
    private ZoneNumberDialog.OnItemClickListener zoneSelectedListener = new ZoneNumberDialog.OnItemClickListener() {
        @Override
        public void onItemClickListener(ZoneNumberEntity entity) {
            if (entity != null)
                zoneView.setText(getResources().getString(R.string.lgn_phone_prefix, String.valueOf(entity.code)));
        }
    };

    public LoginInputView(Context context) {
        this(context, null);
    }

    public LoginInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_login_input, this);

        clearPhoneView = findViewById(R.id.login_input_clear_phone);
        clearCodeView = findViewById(R.id.login_input_clear_code);
        sendCodeButton = findViewById(R.id.login_input_getCode);
        actionButton = findViewById(R.id.login_input_action);
        View thirdLoginView = findViewById(R.id.login_input_weixin);
        phoneEdit = findViewById(R.id.login_input_phone);
        zoneView = findViewById(R.id.login_input_zone);
        codeEdit = findViewById(R.id.login_input_code);
        privacyView = findViewById(R.id.v_user_privacy);

        clearPhoneView.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        thirdLoginView.setOnClickListener(this);
        clearCodeView.setOnClickListener(this);
        zoneView.setOnClickListener(this);
        privacyView.setStatusListener(this::onPrivacyChanged);

        // 设置默认显示
        setAccountInputEnable(true);
        setVerificationCodeEnable(true);

        // Read after the default setup. A missing input_type falls back to TYPE_PHONE, and an
        // unknown value keeps the layout's own button text and third-party button visibility.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LoginInputView, defStyleAttr, 0);
        int type = ta.getInteger(R.styleable.LoginInputView_input_type, TYPE_PHONE);
        switch (type) {
            case TYPE_PHONE:
                thirdLoginView.setVisibility(VISIBLE);
                actionButton.setText(R.string.lgn_action_phone);
                break;
            case TYPE_COMMIT:
                thirdLoginView.setVisibility(GONE);
                actionButton.setText(R.string.lgn_action_commit);
                break;
            case TYPE_COMPLETE:
                thirdLoginView.setVisibility(GONE);
                actionButton.setText(R.string.lgn_login_complete);
                break;
            default:
                break;
        }
        ta.recycle();
    }

    /**
     * The flag is ignored because refreshActionEnabled reads privacyView.isSelected itself.
     */
    private void onPrivacyChanged(boolean isSelected) {
        refreshActionEnabled();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With no listener, even the clear buttons do nothing; only the click is tracked.
        if (null == clickListener) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.login_input_clear_code:
                codeEdit.setText(null);
                break;
            case R.id.login_input_clear_phone:
                phoneEdit.setText(null);
                break;
            case R.id.login_input_getCode:
                // The zone label text is passed unchanged, including any plus sign.
                if (!StringUtils.isLegalPhone(getZoneCode(), getPhoneNumber())) {
                    ToastUtils.showMessage(R.string.please_input_right_number);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // This only asks the host for a code; the countdown starts only when
                // startCodeCountDown is called.
                clickListener.codeClick(getZoneCode(), getPhoneNumber());
                break;
            case R.id.login_input_action:
                if (!StringUtils.isLegalPhone(getZoneCode(), getPhoneNumber())) {
                    ToastUtils.showMessage(R.string.please_input_right_number);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // verifyToken is null if no countdown has been started.
                clickListener.actionClick(getZoneCode(), getPhoneNumber(), getCode(), verifyToken);
                AnalyticsTracker.trackClick("click_sign_in");
                break;
            case R.id.login_input_weixin:
                clickListener.thirdLoginClick();
                break;
            case R.id.login_input_zone:
                // The picker needs the activity's support FragmentManager, so nothing opens when
                // the context is not an AppCompatActivity.
                if (getContext() instanceof AppCompatActivity) {
                    String zone = zoneView.getText().toString().trim();
                    if (!TextUtils.isEmpty(zone)) {
                        // Every plus sign is removed, so a label "+44" is passed as "44"; an empty
                        // label is passed as null.
                        zone = zone.replaceAll("\\+", "");
                    } else {
                        zone = null;
                    }
                    ZoneNumberDialog.newInstance(zoneSelectedListener, zone).show(((AppCompatActivity) getContext()).getSupportFragmentManager());
                }
                break;
            default:
                break;
        }
        // Each exit path, including the early returns above, ends with this tracking call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public String getPhoneNumber() {
        return phoneEdit.getText().toString().trim();
    }

    public String getZoneCode() {
        // Returns an empty string when the zone is hidden, for example after
        // setAccountInputType(TYPE_COMMIT).
        return zoneView.getVisibility() == VISIBLE ? zoneView.getText().toString() : "";
    }

    public String getCode() {
        return codeEdit.getText().toString().trim();
    }

    @Override
    public void onFocusChange(View v, boolean focused) {
        // The clear button shows only while the field is focused and not empty; the cast works
        // because this listener is attached only to the two EditTexts.
        boolean visible = focused && !TextUtils.isEmpty(((EditText) v).getText().toString());

        View clearView = null;
        switch (v.getId()) {
            case R.id.login_input_code:
                clearView = clearCodeView;
                break;
            case R.id.login_input_phone:
                clearView = clearPhoneView;
                break;
            default:
                break;
        }

        if (clearView != null) {
            clearView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void startCodeCountDown(String verifyToken) {
        this.verifyToken = verifyToken;
        startCountDown();
        // The keyboard is requested 100 ms later, after startCountDown has moved focus to
        // codeEdit.
        AndroidUtils.postDelayed(this::showCodeKeyboard, 100L);
    }

    private void showCodeKeyboard() {
        AndroidUtils.showKeyboard(codeEdit);
    }

    /**
     * cancel does not call onFinish, so it is called directly to restore the button's label,
     * enabled state and color; clearing the field makes the next start build a new timer.
     */
    public void resetCodeCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
            countDownTimer = null;
        }
    }

    /**
     * An existing timer is reused, not replaced: onFinish first resets the button, then start runs
     * it again from the full 30 s.
     */
    private void startCountDown() {
        if (null != countDownTimer) {
            countDownTimer.onFinish();
        }
        if (null == countDownTimer) {
            countDownTimer = new CodeCountDownTimer(COUNTDOWN_MILLIS, COUNTDOWN_INTERVAL_MILLIS, true);
        }
        // The button stays disabled until the timer's onFinish enables it again.
        sendCodeButton.setEnabled(false);
        codeEdit.requestFocus();
        countDownTimer.start();
    }

    /**
     * A field whose tag is false (group hidden) always counts as valid. Example: with account
     * input enabled, phone "12345" has length 5 < 6, so phoneValid is 0 and the button is
     * disabled. A tag that was never set would make the Boolean cast fail.
     */
    final void refreshActionEnabled() {
        String s = getPhoneNumber();
        int phoneValid = ((boolean) phoneEdit.getTag() && s.length() < 6) ? 0 : 1; // 验证手机号长度
        String code = getCode();
        int codeValid = ((boolean) codeEdit.getTag() && TextUtils.isEmpty(code)) ? 0 : 1;//验证验证码不为空
        if (phoneValid == 0 || codeValid == 0 || !privacyView.isSelected()) {
            actionButton.setEnabled(false);
        } else {
            actionButton.setEnabled(true);
        }
    }

    /**
     * This does the same timer reset as resetCodeCountDown and also drops the listener, so later
     * clicks are only tracked.
     */
    public void release() {
        phoneEdit.removeTextChangedListener(phoneWatcher);
        codeEdit.removeTextChangedListener(codeWatcher);
        // With the watchers cleared, a later set...Enable(true) call creates and attaches new
        // ones.
        phoneWatcher = null;
        codeWatcher = null;
        clickListener = null;
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
            countDownTimer = null;
        }
    }

    public void setClickListener(InputClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // ============================ Modify View properties ================================
    public LoginInputView setZoneEnable(boolean enable) {
        // Hides the zone label and its divider together; getZoneCode then returns an empty string.
        zoneView.setVisibility(enable ? VISIBLE : GONE);
        findViewById(R.id.login_input_zone_line).setVisibility(enable ? VISIBLE : GONE);
        return this;
    }

    public LoginInputView setAccountInputEnable(boolean enable) {
        // refreshActionEnabled reads this tag as the enable flag.
        phoneEdit.setTag(enable);
        findViewById(R.id.login_input_accountGroup).setVisibility(enable ? VISIBLE : GONE);
        findViewById(R.id.login_input_phone_line).setVisibility(enable ? VISIBLE : GONE);
        // Disabling detaches nothing; the focus listener and watcher stay on the field while its
        // group is hidden.
        if (enable) {
            phoneEdit.setOnFocusChangeListener(this);
            // This check keeps repeated enable calls from stacking watchers.
            if (null == phoneWatcher) {
                phoneWatcher = new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        String code = s.toString();
                        clearPhoneView.setVisibility(TextUtils.isEmpty(code) ? GONE : VISIBLE);
                        refreshActionEnabled();
                    }
                };
                phoneEdit.addTextChangedListener(phoneWatcher);
            }
        }
        return this;
    }

    public LoginInputView setAccountInputType(@InputTypeDef int type) {
        switch (type) {
            case TYPE_PHONE: // 手机登录
                phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            // Email entry also hides the zone. Any other type, including TYPE_COMPLETE, leaves the
            // input type unchanged.
            case TYPE_COMMIT: // 邮箱输入，不显示区号
                phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                setZoneEnable(false);
                break;
        }
        return this;
    }

    public LoginInputView setAccountInputHint(@StringRes int resId) {
        phoneEdit.setHint(resId);
        return this;
    }

    public LoginInputView setAccountInputHint(String text) {
        phoneEdit.setHint(text);
        return this;
    }

    public LoginInputView setVerificationCodeEnable(boolean enable) {
        codeEdit.setTag(enable);
        // The code is cleared on every call; once the watcher is attached, this also re-evaluates
        // the action button.
        codeEdit.setText(null);
        findViewById(R.id.login_input_codeGroup).setVisibility(enable ? VISIBLE : GONE);
        findViewById(R.id.login_input_code_line).setVisibility(enable ? VISIBLE : GONE);
        if (enable) {
            codeEdit.setOnFocusChangeListener(this);
            if (null == codeWatcher) {
                codeWatcher = new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        String code = s.toString();
                        clearCodeView.setVisibility(TextUtils.isEmpty(code) ? GONE : VISIBLE);
                        refreshActionEnabled();
                    }
                };
                codeEdit.addTextChangedListener(codeWatcher);
            }
        }
        return this;
    }

    public LoginInputView setActionButtonText(@StringRes int resId) {
        actionButton.setText(resId);
        return this;
    }

    public LoginInputView setViewType(int type) {
        privacyView.setType(type);
        return this;
    }

    public LoginInputView showUserPrivacyView(boolean isShow) {
        // Hiding the view pre-selects it, so privacy no longer blocks the action button; showing
        // it clears the selection so the user must tick it. INVISIBLE keeps its layout space.
        privacyView.setSelected(!isShow);
        privacyView.setVisibility(isShow ? VISIBLE : INVISIBLE);
        return this;
    }

    private class CodeCountDownTimer extends CountDownTimer {

        /**
         * The only construction passes true, so onFinish always restores the button.
         */
        private boolean resetOnFinish;

        CodeCountDownTimer(long millisInFuture, long countDownInterval, boolean reset) {
            super(millisInFuture, countDownInterval);
            resetOnFinish = reset;
        }

        @Override
        public void onFinish() {
            if (resetOnFinish) {
                sendCodeButton.setText(getResources().getString(R.string.lgn_phone_verify_code_default));
                sendCodeButton.setEnabled(true);
                sendCodeButton.setTextColor(getResources().getColor(R.color.c_EF2A1B));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 29,600 ms left shows "29".
            String second = String.valueOf(millisUntilFinished / 1000);
            sendCodeButton.setText(getResources().getString(R.string.lgn_phone_verify_code_time, second));
            sendCodeButton.setTextColor(getResources().getColor(R.color.color_262626_40));
        }
    }

    /**
     * Gives empty before and on-change callbacks so that the watchers only implement
     * afterTextChanged.
     */
    abstract class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

    /**
     * thirdLoginClick has an empty default, so hosts without third-party login can skip it.
     */
    public interface InputClickListener {
        void actionClick(String zone, String phone, String code, String verifyToken);

        void codeClick(String zone, String phone);

        default void thirdLoginClick() {}
    }
}
