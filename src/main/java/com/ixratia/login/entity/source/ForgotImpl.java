/*
 * Holds the state of the forgot-password screen for an ILogin listener. setPhoneTv, setCodeTv and
 * setPassTv record input and validity flags, which canLogin combines. getCode requests a
 * verification code. reset sends the new password and, on code 0, immediately signs in through
 * login with the same phone and password; userProfile then loads the profile. All results go back
 * through mILogin, and a 30-second timer drives setCodeView between startTime and stopTime.
 */
package com.ixratia.login.entity.source;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.login.BaseBean;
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
 * 忘记密码
 */

public class ForgotImpl {

  private ILogin mILogin;
  public String pass;
  /**
   * All three flags start true, so canLogin stays false until each setter has accepted a value.
   */
  public boolean isEmptyName = true, isEmptyPass = true, isEmptyCode = true;
  public boolean showPass;
  private boolean isLoadCode;
  public boolean isLogin;
  private TimeCount mTimeCount;
  public String verify_code;
  public boolean isVoice;
  /**
   * 国家区号
   */
  public String zone;

  public ForgotImpl(ILogin login) {
    mILogin = login;
    // Same 30,000 ms total and 1,000 ms tick as AssociatedImpl.
    mTimeCount = new TimeCount(AssociatedImpl.ALLTIME, AssociatedImpl.ONETIME);
  }

  // 是否可以登录
  public boolean canLogin() {
    return !isEmptyName && !isEmptyCode && !isEmptyPass;
  }

  public void setPhoneTv(String phone) {
    // Fewer than 6 characters counts as empty: "12345" sets isEmptyName, while "123456" clears it.
    if (TextUtils.isEmpty(phone) || phone.length() < 6) {
      isEmptyName = true;
    } else {
      isEmptyName = false;
    }
  }

  public void setCodeTv(String code) {
    // The code is stored even when it is empty; only the flag records that.
    verify_code = code;
    if (TextUtils.isEmpty(code)) {
      isEmptyCode = true;
    } else {
      isEmptyCode = false;
    }
  }

  public void setPassTv(String pass) {
    // The password is kept whatever its length, so "abc12" is stored but leaves isEmptyPass true
    // because it has 5 characters.
    this.pass = pass;
    if (TextUtils.isEmpty(pass) || pass.length() < 6) {
      isEmptyPass = true;
    } else {
      isEmptyPass = false;
    }
  }

  public void startTime() {
    mTimeCount.cancel();
    // Cancelling first discards pending ticks, so a restart begins a fresh 30-second count.
    mTimeCount.start();
  }

  public void stopTime() {
    mTimeCount.cancel();
    // onFinish is called by hand because cancel alone leaves the code view showing its last count.
    mTimeCount.onFinish();
  }

  public void getCode(String phone, boolean voice, String zoneCode, String challenge,
      String secondValidate) {
    if (!isLoadCode) {
      // The flag blocks repeat requests until onCompleted or onError clears it.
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
                  // Codes 0 and 4032 are both accepted, and the code is forwarded for the listener
                  // to distinguish.
                  if (apiResponse.code == 0 || apiResponse.code == 4032) {
                    mILogin.onSuccess(apiResponse.data, apiResponse.code, apiResponse.msg);
                  } else {
                    mILogin.onFailure(apiResponse.msg);
                  }
                } else {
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
   * @param password 密码
   * @param verifyCode 验证码
   */
  public void login(String login_mode, String phone, String openid, String password,
      String name, String avatar, String verifyCode) {
    // The password fills the fifth argument slot, and slots three, six and seven are null.
    ApiClient.getLoginNetAPI()
        .ulogin(login_mode, phone, null, openid, password, null, null, name, avatar,
            verifyCode).enqueue(new Callback<Ulogin>() {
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

  /**
   * 修改密码
   */
  public void reset(final String phone, String verify_code, final String password) {
    // The first argument is the literal "phone". phone and password are final so the callback can
    // reuse them for the follow-up login.
    ApiClient.getLoginNetAPI().reset("phone", phone, verify_code, password)
        .enqueue(new Callback<BaseBean>() {
          @Override
          public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
            if (response != null && response.body() != null
                && response.body() instanceof BaseBean) {
              BaseBean data = response.body();
              if (data.code == 0 || data.code == 4032) {
                // Code 0 chains straight into login with mode "PHONE" and the new password, so the
                // listener next hears from that login. Code 4032 instead calls onSuccess with null
                // data, which the listener must handle.
                if (data.code == 0) {
                  login("PHONE", phone, null, password, null, null, null);
                } else {
                  mILogin.onSuccess(null, data.code);
                }
              } else {
                mILogin.onFailure(data.msg);
              }
            } else {
              mILogin.onFailure("网络请求失败");
            }
          }

          @Override
          public void onFailure(Call<BaseBean> call, Throwable t) {
            mILogin.onFailure(
                !NetworkUtils.isAvailable() ? "似乎与互联网断开链接" : "网络请求失败");
          }
        });
  }

  public void userProfile() {
    ApiClient.getUserProfileAPI().profile().enqueue(new Callback<Profile>() {
      @Override
      public void onResponse(Call<Profile> call, Response<Profile> response) {
        // Unlike AssociatedImpl.userProfile, this leaves isLogin unchanged.
        if (response != null && response.body() != null && response.body() instanceof Profile) {
          Profile data = response.body();
          if (data.code == 0 || data.code == 4032) {
            // A success code with a null payload is still reported as a profile failure.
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
      // Seconds left are whole seconds by integer division: 15,400 ms becomes "15".
      mILogin.setCodeView(true, "" + millisUntilFinished / 1000);
    }
  }
}
