package com.ixratia.login.presenter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.R;
import com.ixratia.boss.entity.UserBaseInfo;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.ui.presenter.PresenterHolder;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.core.rx.ApiSubscriber;
import com.ixratia.core.rx.ResponseFilter;
import com.ixratia.core.rx.RxSchedulers;
import com.ixratia.login.entity.ProfileData;
import com.ixratia.login.entity.SendVerifyCodeData;
import com.ixratia.login.entity.TpuserData;
import com.ixratia.login.entity.UloginData;
import com.ixratia.login.entity.source.AssociatedImpl;
import com.ixratia.login.entity.source.IKr36Login;
import com.ixratia.login.entity.source.ILogin;
import com.ixratia.login.entity.source.Kr36LoginImpl;
import com.ixratia.login.entity.source.LoginImpl;
import com.ixratia.login.ui.view.LoginView;

import rx.Observable;
import rx.functions.Func1;

/**
 * The password login (made with the screen alone) and the association of a third-party login with a phone (made
 * with the platform, e.g. WECHAT or WEIBO). A login is kept once the profile came: then the user is logged in to
 * AccountManager as the phone login does, and the screen hears onProfileSuccess.
 */
public class LoginPresenter extends PresenterHolder<LoginView> implements ILogin, IKr36Login {
    private final Context context;
    private final boolean associate;
    private final Kr36LoginImpl kr36Login = new Kr36LoginImpl(this);
    private final AssociatedImpl associated = new AssociatedImpl(this);
    private final LoginImpl thirdUser = new LoginImpl(this);
    private UloginData loginData;
    private boolean keyboardShown;
    private boolean sendingCode;

    public LoginPresenter(Context context, LoginView view) {
        super(view);
        this.context = context;
        this.associate = false;
    }

    public LoginPresenter(Context context, LoginView view, String platformType) {
        super(view);
        this.context = context;
        this.associate = true;
        // the third-party login to bind: its platform and the token its authorisation left
        associated.mLoginType = platformType;
        associated.token = AccountManager.getInstance().accessToken;
    }

    /** The association screen's listeners use the animations its initData loads: data comes before listeners. */
    @Override
    public void init() {
        callback.initView();
        callback.initData();
        callback.initListener();
    }

    // ---- input state ----

    public void setNameStatus(boolean empty) {
        kr36Login.isEmptyName = empty;
        associated.isEmptyName = empty;
    }

    public void setPassStatus(boolean empty) {
        kr36Login.isEmptyPass = empty;
    }

    public void setCodeStatus(boolean empty) {
        associated.isEmptyCode = empty;
    }

    public void setVerifyCode(String code) {
        associated.verify_code = code;
    }

    public void canLogin() {
        callback.setLoginView(associate ? associated.canLogin() : kr36Login.canLogin());
    }

    public void deleteShow(boolean show) {
        callback.deleteShow(show);
    }

    public void deletePass() {
        callback.deletePass();
    }

    public void showPass() {
        kr36Login.mShowPass = !kr36Login.mShowPass;
        callback.showPass(kr36Login.mShowPass);
    }

    public void deletePhone() {
        callback.deletePhone();
    }

    public void showPhoneDelete() {
        callback.showPhoneDelete(callback.getNameLength() > 0);
    }

    public void setZone(String zone) {
        associated.zone = zone;
        callback.setZone(zone);
    }

    public void showZoneDialog() {
        callback.showZoneDialog(associated.zone);
    }

    // ---- the code ----

    public void setIsVoice(boolean voice) {
        associated.isVoice = voice;
    }

    /** Sends a code (SMS, or a call when voice is set) to the phone typed and counts down till another may be asked. */
    public void startTime() {
        String phone = callback.getName();
        if (!StringUtils.isLegalPhone(associated.zone, phone)) {
            callback.showErrorMsg(context.getString(R.string.please_input_right_number));
            return;
        }
        sendingCode = true;
        associated.startTime();
        associated.getCode(phone, associated.isVoice, associated.zone, null, null);
    }

    public void stopTime() {
        associated.stopTime();
    }

    // ---- login ----

    /** The password login with the account (a phone, or an email) and password typed. */
    public void login(String token, String depcodes, String key) {
        if (kr36Login.isLogining || !kr36Login.canLogin()) {
            return;
        }
        kr36Login.isLogining = true;
        callback.loadShow(true);
        String name = callback.getName().trim();
        String[] account = kr36Login.getPhoneOrEmail(name.contains("@") ? 2 : 1, name);
        kr36Login.login(account[0], callback.getPass(), account[1], token, null, depcodes, key, callback.getContextView());
    }

    public void loginFinish() {
        kr36Login.isLogining = false;
        callback.loadShow(false);
    }

    /** Binds the third-party login to the phone with the code sent to it, and logs in. */
    public void login() {
        if (associated.isLogin || !associated.canLogin()) {
            return;
        }
        associated.isLogin = true;
        callback.loadShow(true);
        associated.login(associated.mLoginType, callback.getName(), associated.open_id, associated.token, null, null,
                null, associated.verify_code);
    }

    public void loadShow(boolean show) {
        callback.loadShow(show);
    }

    public void getUserProfile() {
        if (associate) {
            associated.userProfile();
        } else {
            kr36Login.userProfile();
        }
    }

    // ---- the third-party account ----

    public void getWeChatUserInfo() {
        thirdUser("WECHAT");
    }

    public void getWeiboUserInfo() {
        thirdUser("WEIBO");
    }

    private void thirdUser(String type) {
        thirdUser.mLoginType = type;
        thirdUser.token = associated.token;
        thirdUser.tpuser();
    }

    // ---- the header moves up while the keyboard is shown ----

    public void startUpAnim() {
        if (!keyboardShown) {
            keyboardShown = true;
            callback.startUpAnim();
        }
    }

    public void startDownAnim() {
        if (keyboardShown) {
            keyboardShown = false;
            callback.startDownAnim();
        }
    }

    public void startAnim(View view, Animation animation) {
        callback.startAnim(view, animation);
    }

    // ---- results ----

    @Override
    public void onSuccess(SendVerifyCodeData data, int code, String msg) {
        sendingCode = false;
        if (callback.isAlive()) {
            callback.showMsgDialog(associated.isVoice);
        }
    }

    @Override
    public void onSuccess(UloginData data, int code) {
        associated.isLogin = false;
        loginData = data;
        if (!callback.isAlive()) {
            return;
        }
        if (associate) {
            callback.onSuccess(data);
        } else {
            callback.onLoginSuccess(data);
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
        if (associate) {
            // a code that was not sent may be asked for again at once
            if (sendingCode) {
                sendingCode = false;
                associated.stopTime();
            }
            associated.isLogin = false;
            callback.loadShow(false);
            callback.showErrorMsg(msg);
        } else {
            callback.onFail();
            callback.onFailure(msg);
        }
    }

    @Override
    public void onProfileSuccess(final ProfileData data) {
        keepLogin(loginData, data).subscribe(new ApiSubscriber<UserBaseInfo>() {
            @Override
            protected void onHandleSuccess(UserBaseInfo info) {
                kr36Login.isLogining = false;
                if (callback.isAlive()) {
                    callback.onProfileSuccess(data);
                }
            }

            @Override
            protected void onHandleError(Throwable ex, boolean netIsOk) {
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
        kr36Login.isLogining = false;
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
        if (callback.isAlive()) {
            callback.setHeaderImage(data.avatar);
            callback.setNickName(data.nickName);
        }
    }

    /**
     * Logs the user of a login and its profile in to AccountManager, the store the live screens read, as the phone
     * login does: the user's base info from the server, with the login's token.
     */
    static Observable<UserBaseInfo> keepLogin(final UloginData login, ProfileData profile) {
        return ApiClient.getAccountAPI().getUserBaseInfo(profile.uid)
                .map(ResponseFilter.<UserBaseInfo>filterData())
                .map(new Func1<UserBaseInfo, UserBaseInfo>() {
                    @Override
                    public UserBaseInfo call(UserBaseInfo info) {
                        info.setKrtoken(login.kr_plus_token);
                        AccountManager.getInstance().loginSuccess(info);
                        return info;
                    }
                }).compose(RxSchedulers.<UserBaseInfo>switchSchedulers());
    }
}
