/*
 * Backs a verification-code login screen. It requests an SMS or voice code, runs a 30-second
 * resend countdown, logs in through ulogin, queries tpuser and fetches the current profile.
 * Results go to the ILogin given to the constructor. The code request runs on RxJava, with an
 * isLoadCode guard against duplicate sends. The other requests use Retrofit calls held in fields,
 * so a repeat call cancels the pending one. Codes 0 and 4032 count as success throughout, and
 * transport errors become a message chosen by network availability.
 */
package com.ixratia.login.entity.source;

import android.os.CountDownTimer;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.login.entity.Profile;
import com.ixratia.login.entity.SendVerifyCodeData;
import com.ixratia.login.entity.Tpuser;
import com.ixratia.login.entity.Ulogin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginImpl {
    // 倒计时总时间
    public static final int ALLTIME = 30000;
    // 倒计时间隔时间
    public static final int ONETIME = 1000;

    public boolean isEmptyCode;
    public boolean isEmptyName;
    /**
     * mLoginType, token and open_id are read by tpuser, so they must be set before it is called.
     */
    public String mLoginType;
    // 倒计时工具
    private TimeCount mTimeCount;
    public String open_id = "YOUR_WECHAT_APP_ID";
    public String token;
    public String zone;
    public String verify_code;
    public boolean isVoice;
    private ILogin mILogin;
    private Call mLoginCall;
    private Call mTpuserCall;
    private Call mProfileCall;
    public boolean isLogin;
    /**
     * True while a code request is outstanding; getCode ignores calls until it is cleared.
     */
    private boolean isLoadCode;

    public LoginImpl(ILogin login) {
        this.mILogin = login;
        // One timer is built here and reused; startTime and stopTime only cancel and restart it.
        mTimeCount = new TimeCount(ALLTIME, ONETIME);
    }

    /**
     * 启动获取验证码倒数功能
     */
    public void startTime() {
        // Cancelling first makes a repeated call restart the countdown from the full 30 seconds.
        mTimeCount.cancel();
        mTimeCount.start();
    }

    /**
     * 强制停止倒数
     */
    public void stopTime() {
        mTimeCount.cancel();
        // CountDownTimer.cancel does not call onFinish, so it is called directly to reset the code
        // view.
        mTimeCount.onFinish();
    }

    public boolean canLogin() {
        return !isEmptyName && !isEmptyCode;
    }

    public void getCode(String phone, boolean voice, String zone, String challenge, String validate) {
        if (!isLoadCode) {
            isLoadCode = true;
            // The request runs on the IO scheduler and results are delivered on the main thread,
            // so the listener can update views.
            ApiClient.getLoginNetAPI().sendVerifyCode(phone, voice, zone, challenge, validate)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ApiResponse<SendVerifyCodeData>>() {
                        @Override
                        public void onCompleted() {
                            // The guard is cleared on completion or on error, the two ways the
                            // stream ends.
                            isLoadCode = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            isLoadCode = false;
                            String message;
                            if (NetworkUtils.isAvailable()) {
                                message = "网络请求失败";

                            } else {
                                message = "似乎与互联网断开链接";
                            }
                            mILogin.onFailure(message);
                        }

                        @Override
                        public void onNext(ApiResponse<SendVerifyCodeData> s) {
                            if (mILogin == null) {
                                return;
                            }
                            // The code check runs only when data is present; a response with no
                            // data is reported as a generic request failure, whatever its code.
                            if (s != null && s.data != null) {
                                if (s.code == 0 || s.code == 4032) {
                                    // This success callback takes the server message as well as
                                    // the data and code.
                                    mILogin.onSuccess(s.data, s.code, s.msg);
                                } else {
                                    mILogin.onFailure(s.msg);
                                }
                            } else {
                                mILogin.onFailure("网络请求失败");
                            }
                        }
                    });
        }
    }

    public void tpuser() {
        if (mTpuserCall != null) {
            mTpuserCall.cancel();
        }
        // Sends the login type, token and open id fields; the cancel above keeps only one lookup
        // pending.
        mTpuserCall = ApiClient.getLoginNetAPI().tpuser(mLoginType, token, open_id, null);
        mTpuserCall.enqueue(new Callback<Tpuser>() {

            @Override
            public void onResponse(Call<Tpuser> call, Response<Tpuser> response) {
                // isLogin is cleared on either outcome; nothing in this class sets it to true.
                isLogin = false;
                if (response != null && response.body() != null && response.body() instanceof Tpuser) {
                    Tpuser tpuser = response.body();
                    if (tpuser.code == 0 || tpuser.code == 4032) {
                        // A success code with no data is still a failure, shown as a data error
                        // with a retry prompt.
                        if (tpuser.data == null) {
                            mILogin.onFailure("数据异常，请重试");
                        } else {
                            mILogin.onTpuserSuccess(tpuser.data, tpuser.code);
                        }
                    } else {
                        mILogin.onFailure(tpuser.msg);
                    }
                } else {
                    mILogin.onFailure("网络请求失败");
                }

            }

            @Override
            public void onFailure(Call<Tpuser> call, Throwable t) {
                isLogin = false;
                String message;
                if (NetworkUtils.isAvailable()) {
                    message = "网络请求失败";

                } else {
                    message = "似乎与互联网断开链接";
                }
                mILogin.onFailure(message);
            }
        });
    }

    public void login(String loginMode, String phone, String openid, String authToken,
                      String username, String name, String avatar, String verifyCode) {
        if (mLoginCall != null) {
            mLoginCall.cancel();
        }
        // Follows ulogin's order of mode, phone, email, openid, password and token, then the
        // remaining arguments in this method's order; email and password stay null.
        mLoginCall = ApiClient.getLoginNetAPI().ulogin(loginMode, phone, null, openid,
                null, authToken, username, name, avatar, verifyCode);
        mLoginCall.enqueue(new Callback<Ulogin>() {

            @Override
            public void onResponse(Call<Ulogin> call, Response<Ulogin> response) {
                if (response != null && response.body() != null && response.body() instanceof Ulogin) {
                    Ulogin lulogin = response.body();
                    // Codes 0 and 4032 both go to onSuccess with the code, so the listener can
                    // tell them apart.
                    if (lulogin.code == 0 || lulogin.code == 4032) {
                        mILogin.onSuccess(lulogin.data, lulogin.code);
                    } else {
                        mILogin.onFailure(lulogin.msg);
                    }

                } else {
                    mILogin.onFailure("网络请求失败");
                }
            }

            @Override
            public void onFailure(Call<Ulogin> call, Throwable t) {
                String message;
                if (NetworkUtils.isAvailable()) {
                    message = "网络请求失败";

                } else {
                    message = "似乎与互联网断开链接";
                }
                mILogin.onFailure(message);
            }
        });
    }

    /**
     * 请求当前用户资料；
     */
    public void userProfile() {
        // Any pending profile request is cancelled, so only one is outstanding.
        if (mProfileCall != null) {
            mProfileCall.cancel();
        }
        mProfileCall = ApiClient.getUserProfileAPI().profile();
        mProfileCall.enqueue(new Callback<Profile>() {
            @Override
            public void onResponse(Call<Profile> call, Response<Profile> response) {
                if (response != null && response.body() != null && response.body() instanceof Profile) {
                    Profile profile = response.body();
                    if (profile.code == 0 || profile.code == 4032) {
                        // A success code without data is reported as a profile failure.
                        if (profile.data == null) {
                            mILogin.onProfileFailure("数据异常，请重试");
                        } else {
                            mILogin.onProfileSuccess(profile.data);
                        }
                    } else {
                        mILogin.onProfileFailure(profile.msg);
                    }

                } else {
                    mILogin.onProfileFailure("网络请求失败");
                }

            }

            @Override
            public void onFailure(Call<Profile> call, Throwable t) {
                String message;
                if (NetworkUtils.isAvailable()) {
                    message = "网络请求失败";

                } else {
                    message = "似乎与互联网断开链接";
                }
                mILogin.onProfileFailure(message);
            }
        });
    }

    /**
     * Drives setCodeView: on each tick it passes true with the seconds left, and when done it
     * passes false with null.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            mILogin.setCodeView(false, null);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so 29400 ms left shows as "29".
            mILogin.setCodeView(true, millisUntilFinished / 1000 + "");
        }
    }
}
