/*
 * Drives a password login screen. It tracks whether both input fields are filled, sends the
 * account and password through the login API, fetches the current user's profile and times a
 * press-twice-to-exit gesture. Login results go to the onSuccess and onFailure methods of the
 * IKr36Login given to the constructor, and profile results go to its onProfile methods. Both
 * requests treat a response code of 0 or 4032 as success and any other code as a failure carrying
 * the server's message.
 */
package com.ixratia.login.entity.source;

import android.view.View;

import com.ixratia.api.service.ApiClient;
import com.ixratia.boss.utils.NetworkUtils;
import com.ixratia.login.entity.Profile;
import com.ixratia.login.entity.Ulogin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Kr36LoginImpl {

    public boolean isLogining;
    /**
     * Both flags start true, so canLogin stays false until the UI reports each field as non-empty.
     */
    public boolean isEmptyName = true;
    public boolean isEmptyPass = true;
    public boolean mShowPass;

    private IKr36Login mIKr36Login;
    /**
     * Time of the last back press that did not exit, in milliseconds since the epoch; it starts at
     * 0.
     */
    public long exitTime;
    /**
     * Only the latest profile request is kept, so a new one can cancel the old one.
     */
    private Call mProfileCall;

    public Kr36LoginImpl(IKr36Login iKr36Login) {
        this.mIKr36Login = iKr36Login;
    }

    /**
     * Places vData by type: 1 gives [vData, null], 2 gives [null, vData], and any other value
     * gives two nulls.
     */
    public String[] getPhoneOrEmail(int vType, String vData) {
        String[] list = new String[2];
        switch (vType) {
            case 1:
                list[0] = vData;
                list[1] = null;
                break;
            case 2:
                list[0] = null;
                list[1] = vData;
                break;
            default:
                list[0] = null;
                list[1] = null;
                break;
        }
        return list;
    }

    public boolean canLogin() {
        return !isEmptyName && !isEmptyPass;
    }

    public void login(String name, String pass, String email, String token, String zone, String depcodes, String key, View v) {
        // ulogin takes (login_mode, phone, email, openid, password, token, ...): the account goes as the phone or the
        // email, the password in the fifth place; no code is sent, so the server checks the password.
        ApiClient.getLoginNetAPI().ulogin(
                null, name, email, null,
                pass, token, null, null,
                null, null).enqueue(new Callback<Ulogin>() {

            @Override
            public void onResponse(Call<Ulogin> call, Response<Ulogin> response) {
                // A missing body is reported as a failed request rather than as an error from the
                // server.
                if (response != null && response.body() != null && response.body() instanceof Ulogin) {
                    Ulogin lulogin = response.body();
                    // Codes 0 and 4032 both reach onSuccess together with the code itself, so the
                    // listener can tell them apart.
                    if (lulogin.code == 0 || lulogin.code == 4032) {
                        mIKr36Login.onSuccess(lulogin.data, lulogin.code);
                    } else {
                        mIKr36Login.onFailure(lulogin.msg);
                    }

                } else {
                    mIKr36Login.onFailure("网络请求失败");
                }
            }

            @Override
            public void onFailure(Call<Ulogin> call, Throwable t) {
                String message;
                // Picks the message by connectivity: a request-failed text when the network is up,
                // and a disconnected-from-internet text when it is down.
                if (NetworkUtils.isAvailable()) {
                    message = "网络请求失败";

                } else {
                    message = "似乎与互联网断开链接";
                }
                mIKr36Login.onFailure(message);
            }
        });
    }

    /**
     * Returns true only when called again within 2000 ms of the last false result. With exitTime
     * at 0, the first call sees a huge gap, stores the current time and returns false; a second
     * call 1500 ms later returns true. A true result leaves exitTime unchanged.
     */
    public boolean canFinishAllView() {
        long exitTransitionTime = System.currentTimeMillis() - exitTime;
        if (exitTransitionTime > 2000) {
            exitTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    /**
     * 请求当前用户资料；
     */
    public void userProfile() {
        // Cancels any request still in flight, so at most one profile call is pending.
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
                        // A success code with no data is still reported as a failure and asks the
                        // user to retry.
                        if (profile.data == null) {
                            mIKr36Login.onProfileFailure("数据异常，请重试");
                        } else {
                            mIKr36Login.onProfileSuccess(profile.data);
                        }
                    } else {
                        mIKr36Login.onProfileFailure(profile.msg);
                    }

                } else {
                    mIKr36Login.onProfileFailure("网络请求失败");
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
                mIKr36Login.onProfileFailure(message);
            }
        });
    }
}
