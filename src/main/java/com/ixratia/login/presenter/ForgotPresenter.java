/*
 * Drives the password reset screen. Each text setter stores the input in ForgotImpl, then shows or
 * hides that field's delete button and re-enables the submit button from forgot.canLogin().
 * startTime checks the phone, starts the countdown and asks for a code, and login() submits the
 * reset once. Results come back through the ILogin callbacks, and each one touches the screen only
 * while callback.isAlive(). onProfileSuccess keeps the login with the loginData stored by the
 * earlier onSuccess, so the login result must arrive before the profile is asked for.
 */
package com.ixratia.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.UserBaseInfo;
import com.ixratia.boss.ui.presenter.PresenterHolder;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.SendVerifyCodeData;
import com.ixratia.login.entity.TpuserData;
import com.ixratia.login.entity.UloginData;
import com.ixratia.login.entity.source.ForgotImpl;
import com.ixratia.login.entity.source.ILogin;
import com.ixratia.login.ui.view.ForgotView;

/**
 * Resets the password of a phone with the code sent to it, then logs in with the new password; the login is kept
 * as LoginPresenter keeps it.
 */
public class ForgotPresenter extends PresenterHolder<ForgotView> implements ILogin {
    private final Context context;
    /**
     * ForgotImpl holds the typed input, the zone and the busy and visibility flags, and reports
     * back to this presenter through ILogin.
     */
    private final ForgotImpl forgot = new ForgotImpl(this);
    /**
     * Set by each login result, which is null when the password was reset but no login followed;
     * onProfileSuccess hands it to keepLogin.
     */
    private UloginData loginData;
    /**
     * True from a code request until its reply, so onFailure can tell a failed code request apart
     * from a failed reset.
     */
    private boolean sendingCode;

    public ForgotPresenter(Context context, ForgotView view) {
        super(view);
        this.context = context;
    }

    public void setPhoneTv(String phone) {
        forgot.setPhoneTv(phone);
        callback.setPhoneDel(!TextUtils.isEmpty(phone));
        // Rechecked after every edit, so the button follows all three fields and not only the one
        // just typed.
        callback.setLoginState(forgot.canLogin());
    }

    public void setCodeTv(String code) {
        forgot.setCodeTv(code);
        callback.setCodeDel(!TextUtils.isEmpty(code));
        callback.setLoginState(forgot.canLogin());
    }

    public void setPassTv(String pass) {
        forgot.setPassTv(pass);
        callback.setPassDel(!TextUtils.isEmpty(pass));
        callback.setLoginState(forgot.canLogin());
    }

    public void setZone(String zone) {
        // Stored on ForgotImpl, but startTime and showZoneDialog read the zone from the screen's
        // getZoneTv.
        forgot.zone = zone;
        callback.setZone(zone);
    }

    public void showZoneDialog() {
        callback.showZoneDialog(callback.getZoneTv());
    }

    public void showPass() {
        forgot.showPass = !forgot.showPass;
        callback.setPassShow(forgot.showPass);
    }

    public void setIsVoice(boolean voice) {
        forgot.isVoice = voice;
    }

    /** Sends a code (SMS, or a call when voice is set) to the phone typed and counts down till another may be asked. */
    public void startTime() {
        String phone = callback.getName();
        // A phone that is wrong for the zone gets only a message: no code is asked for and the
        // countdown does not start.
        if (!StringUtils.isLegalPhone(callback.getZoneTv(), phone)) {
            callback.showErrorMsg(context.getString(R.string.please_input_right_number));
            return;
        }
        sendingCode = true;
        // The countdown starts before the reply; onFailure stops it if the code could not be sent.
        forgot.startTime();
        forgot.getCode(phone, forgot.isVoice, callback.getZoneTv(), null, null);
    }

    public void stopTime() {
        forgot.stopTime();
    }

    /** Sets the new password; on success the presenter logs in with it. */
    public void login() {
        // Blocks a second submit while one is in flight, and a submit with incomplete input.
        if (forgot.isLogin || !forgot.canLogin()) {
            return;
        }
        forgot.isLogin = true;
        callback.loadShow(true);
        // The phone comes from the screen, while the code and password come from what the setters
        // stored.
        forgot.reset(callback.getName(), forgot.verify_code, forgot.pass);
    }

    public void loadShow(boolean show) {
        callback.loadShow(show);
    }

    public void getUserProfile() {
        forgot.userProfile();
    }

    @Override
    public void onSuccess(SendVerifyCodeData data, int code, String msg) {
        sendingCode = false;
        if (callback.isAlive()) {
            callback.showMsgDialog(forgot.isVoice);
        }
    }

    /** The login after the reset; null data when the password was set but no login followed. */
    @Override
    public void onSuccess(UloginData data, int code) {
        // Cleared even when the screen is gone, so a later submit is not blocked.
        forgot.isLogin = false;
        loginData = data;
        if (!callback.isAlive()) {
            return;
        }
        // With null data there is no login to report, so only the loader is hidden.
        if (data == null) {
            callback.loadShow(false);
        } else {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onSuccess(String openId) {
        if (callback.isAlive()) {
            callback.onSuccess(openId);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (!callback.isAlive()) {
            return;
        }
        // a code that was not sent may be asked for again at once
        if (sendingCode) {
            sendingCode = false;
            forgot.stopTime();
        }
        // Any failure also frees the submit button and hides the loader.
        forgot.isLogin = false;
        callback.loadShow(false);
        callback.showErrorMsg(msg);
    }

    @Override
    public void onProfileSuccess(final ProfileData data) {
        // keepLogin fetches the user's base info for the profile uid and stores it with the token
        // of loginData; only after that does the screen hear of the profile.
        LoginPresenter.keepLogin(loginData, data).subscribe(new ApiSubscriber<UserBaseInfo>() {
            @Override
            protected void onHandleSuccess(UserBaseInfo info) {
                if (callback.isAlive()) {
                    callback.onProfileSuccess(data);
                }
            }

            @Override
            protected void onHandleError(Throwable ex, boolean netIsOk) {
                // A failed keepLogin is reported to the screen as a profile failure, with the
                // exception's message.
                onProfileFailure(ex.getMessage());
            }

            @Override
            protected boolean interceptError(Throwable error) {
                return false;
            }
        });
    }

    @Override
    public void onProfileFailure(String msg) {
        if (callback.isAlive()) {
            callback.onProfileFailure(msg);
        }
    }

    @Override
    public void setCodeView(boolean counting, String seconds) {
        if (callback.isAlive()) {
            callback.setTimeView(counting, seconds);
        }
    }

    @Override
    public void onTpuserSuccess(TpuserData data, int code) {
    }
}
