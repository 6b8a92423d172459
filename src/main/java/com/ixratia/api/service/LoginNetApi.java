/*
 * Retrofit declarations for the older login calls. sendVerifyCode is an Observable that sends its
 * request when subscribed. ulogin, reset and tpuser return a Call that the caller executes or
 * enqueues; a Call runs only once, so a retry needs clone().
 */
package com.ixratia.api.service;

import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.login.BaseBean;
import com.ixratia.login.entity.SendVerifyCodeData;
import com.ixratia.login.entity.Tpuser;
import com.ixratia.login.entity.Ulogin;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The older login stack's endpoints: codes, password login, reset, third-party login (ApiClient.getLoginNetAPI()).
 * ulogin logs in with a password, or with a code that binds the third-party login (login_mode, token) to the phone.
 */
public interface LoginNetApi {

    /**
     * All values go in the query of a bodiless POST: voice becomes "true" or "false", and a null
     * challenge or validate is left out.
     */
    @POST("old/login/code")
    Observable<ApiResponse<SendVerifyCodeData>> sendVerifyCode(@Query("phone") String phone, @Query("voice") boolean voice,
            @Query("zone") String zone, @Query("challenge") String challenge, @Query("validate") String validate);

    /**
     * Only password goes in the form body, keeping it out of the URL; Retrofit drops any null
     * query value, so each login kind sends just its own fields.
     */
    @FormUrlEncoded
    @POST("old/login/ulogin")
    Call<Ulogin> ulogin(@Query("login_mode") String loginMode, @Query("phone") String phone, @Query("email") String email,
            @Query("openid") String openid, @Field("password") String password, @Query("token") String token,
            @Query("username") String username, @Query("name") String name, @Query("avatar") String avatar,
            @Query("verify_code") String verifyCode);

    /**
     * As in ulogin, the new password is the only form field.
     */
    @FormUrlEncoded
    @POST("old/login/reset")
    Call<BaseBean> reset(@Query("type") String type, @Query("phone") String phone, @Query("verify_code") String verifyCode,
            @Field("password") String password);

    /**
     * No form body here: all four values, token included, travel in the query.
     */
    @POST("old/login/tpuser")
    Call<Tpuser> tpuser(@Query("login_mode") String loginMode, @Query("token") String token, @Query("openid") String openid,
            @Query("unionid") String unionid);
}
