/*
 * Drives sign-in for an ILogin listener. getCode requests a verification code, sent by voice when
 * the voice flag is set; login posts the sign-in request; and userProfile fetches the profile.
 * Every outcome is pushed back through mILogin callbacks, and network errors become a disconnected
 * or request-failed message chosen by NetworkUtils.isAvailable. getCode uses RxJava, working on
 * the io scheduler and observing on the main thread, while login and userProfile use Retrofit
 * enqueue. A 30-second CountDownTimer, started and stopped by the caller, feeds setCodeView with
 * the seconds remaining.
 */
package com.ixratia.login.entity.source;

import android.os.CountDownTimer;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.login.entity.Profile;
import com.ixratia.login.entity.SendVerifyCodeData;
import com.ixratia.login.entity.Ulogin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录和注册的实现类
 */
public class AssociatedImpl {

  public boolean isLogin;
  /**
   * Set when a code request starts and cleared in onCompleted or onError, so getCode ignores calls
   * while a request is in flight.
   */
  private boolean isLoadCode;
  public boolean isEmptyName;
  public boolean isEmptyCode;
  public String token;
  private TimeCount mTimeCount;
  public static final int ONETIME = 1000;
  /**
   * 30 * 1000 = 30,000 ms, so the countdown ticks once a second for 30 seconds; ForgotImpl uses
   * the same values.
   */
  public static final int ALLTIME = 30 * ONETIME;
  public String verify_code;
  private ILogin mILogin;
  /**
   * 获取验证码的方式是否是语音认证
   */
  public boolean isVoice;
  /**
   * 国家区号
   */
  public String zone;

  /**
   * 微信登录的key
   */
  public String open_id = "YOUR_WECHAT_LOGIN_APP_ID";

  /**
   * 记住最后一次登录的方式
   */
  public String mLoginType;

  public AssociatedImpl(ILogin login) {
    mILogin = login;
    // One timer per instance, reused by every startTime call.
    mTimeCount = new TimeCount(ALLTIME, ONETIME);
  }

  public void startTime() {
    // Cancelling first drops any pending ticks, so a restart counts from 30 seconds again instead
    // of running two schedules at once.
    mTimeCount.cancel();
    mTimeCount.start();
  }

  public void stopTime() {
    mTimeCount.cancel();
    // cancel does not call onFinish, so it is invoked directly to reset the code view at once.
    mTimeCount.onFinish();
  }

  // 是否可以登录
  public boolean canLogin() {
    // Both flags start false and are changed only by callers, so this returns true until one of
    // them is set.
    return !isEmptyName && !isEmptyCode;
  }

  /**
   * 发送验证码
   */
  public void getCode(String phone, boolean voice, String zoneCode, String challenge,
      String secondValidate) {
    if (!isLoadCode) {
      isLoadCode = true;
      ApiClient.getLoginNetAPI().sendVerifyCode(phone, voice, zoneCode, challenge,
          secondValidate).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<ApiResponse<SendVerifyCodeData>>() {
            @Override
            public void onCompleted() {
              isLoadCode = false;
            }

            @Override
            public void onError(Throwable e) {
              isLoadCode = false;
              mILogin.onFailure(
                  !NetworkUtils.isAvailable() ? "似乎与互联网断开链接" : "网络请求失败");
            }

            @Override
            public void onNext(ApiResponse<SendVerifyCodeData> apiResponse) {
              if (mILogin != null) {
                if (apiResponse != null && apiResponse.data != null) {
                  // Codes 0 and 4032 both count as success and are passed through, so the listener
                  // can tell them apart.
                  if (apiResponse.code == 0 || apiResponse.code == 4032) {
                    mILogin.onSuccess(apiResponse.data, apiResponse.code, apiResponse.msg);
                  } else {
                    mILogin.onFailure(apiResponse.msg);
                  }
                } else {
                  // A null response or null data is reported as a plain network-request failure.
                  mILogin.onFailure("网络请求失败");
                }
              }
            }
          });
    }
  }

  /**
   * 登录
   *
   * @param login_mode ：登录方式
   * @param phone 手机号码
   * @param verifyCode 验证码
   */
  public void login(String login_mode, String phone, String openid, String token, String username,
      String name, String avatar, String verifyCode) {
    // Argument slots three and five are sent as null, and the token sent is this method's
    // parameter, not the token field.
    ApiClient.getLoginNetAPI()
        .ulogin(login_mode, phone, null, openid, null, token, username, name, avatar, verifyCode)
        .enqueue(new Callback<Ulogin>() {
          @Override
          public void onResponse(Call<Ulogin> call, Response<Ulogin> response) {
            if (response != null && response.body() != null && response.body() instanceof Ulogin) {
              Ulogin data = response.body();
              if (data.code == 0 || data.code == 4032) {
                mILogin.onSuccess(data.data, data.code);
              } else {
                mILogin.onFailure(data.msg);
              }
            } else {
              mILogin.onFailure("网络请求失败");
            }
          }

          @Override
          public void onFailure(Call<Ulogin> call, Throwable t) {
            mILogin.onFailure(
                !NetworkUtils.isAvailable() ? "似乎与互联网断开链接" : "网络请求失败");
          }
        });
  }

  public void userProfile() {
    ApiClient.getUserProfileAPI().profile().enqueue(new Callback<Profile>() {
      @Override
      public void onResponse(Call<Profile> call, Response<Profile> response) {
        // isLogin is cleared on every outcome before the listener runs.
        isLogin = false;
        if (response != null && response.body() != null && response.body() instanceof Profile) {
          Profile data = response.body();
          if (data.code == 0 || data.code == 4032) {
            // A success code with no data is reported as a data error that asks for a retry.
            if (data.data == null) {
              mILogin.onProfileFailure("数据异常，请重试");
              return;
            }
            mILogin.onProfileSuccess(data.data);
          } else {
            mILogin.onProfileFailure(data.msg);
          }
        } else {
          mILogin.onProfileFailure("网络请求失败");
        }
      }

      @Override
      public void onFailure(Call<Profile> call, Throwable t) {
        isLogin = false;
        mILogin.onProfileFailure(
            !NetworkUtils.isAvailable() ? "似乎与互联网断开链接" : "网络请求失败");
      }
    });
  }

  class TimeCount extends CountDownTimer {

    public TimeCount(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
      mILogin.setCodeView(false, null);
    }

    @Override
    public void onTick(long millisUntilFinished) {
      // Integer division of the remaining milliseconds: 29,980 ms shows "29".
      mILogin.setCodeView(true, "" + millisUntilFinished / 1000);
    }
  }
}
