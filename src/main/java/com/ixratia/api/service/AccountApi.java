/*
 * Declares the Retrofit endpoints for account work: verification codes sent by mobile number or by
 * user id, login by mobile code or by a wechatCode, code checks, phone change, phone and wechat
 * binding, binding info, base user info and logout. Every method is a POST whose arguments go into
 * the URL query string rather than a body. Each returns an RxJava Observable, so no request is
 * sent until something subscribes. ApiClient.getAccountAPI builds the interface once from
 * ApiEndpoint.INSTANCE and caches it.
 */
package com.ixratia.api.service;

import com.ixratia.boss.entity.UserBaseInfo;
import com.ixratia.boss.entity.UserBindInfo;
import com.ixratia.boss.entity.base.ApiResponse;
import com.ixratia.boss.entity.login.verifyCode;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Return types differ by call: unBindWeChat yields a raw ApiResponse with no typed payload, and
 * logout is declared as Void, so Retrofit does not convert the logout response body into any
 * entity.
 */
public interface AccountApi {

    @POST("mus/login/byMobileCode")
    Observable<ApiResponse<UserBaseInfo>> login(@Query("countryCode") String countryCode, @Query("mobileNo") String mobileNo,
            @Query("verifyCode") String verifyCode, @Query("verifyCodeCallback") String verifyCodeCallback);

    /**
     * 根据手机号发送短信验证码
     */
    @POST("mus/verifycode/app/mobile")
    Observable<ApiResponse<verifyCode>> sendCodeByPhone(@Query("countryCode") String countryCode, @Query("mobileNo") String mobileNo,
                                                        @Query("verifyCodeType") String verifyCodeType);

    /**
     * 根据用户id发送短信验证码
     */
    @POST("mus/verifycode/app/userid")
    Observable<ApiResponse<verifyCode>> sendCodeByUserId(@Query("userId") String userId, @Query("verifyCodeType") String verifyCodeType);

    /**
     * 验证短信验证码是否有效
     */
    @POST("mus/bind/checkVerify")
    Observable<ApiResponse<verifyCode>> checkCode(@Query("userId") String userId, @Query("type") String type,
            @Query("verifyCode") String verifyCode, @Query("verifyCodeCallback") String verifyCodeCallback);

    // 确认修改手机用户
    @POST("mus/bind/mobile/modify")
    Observable<ApiResponse<UserBindInfo>> modifyPhone(@Query("userId") String userId, @Query("checkCode") String checkCode,
            @Query("countryCode") String countryCode, @Query("mobileNo") String mobileNo,
            @Query("verifyCode") String verifyCode, @Query("verifyCodeCallback") String verifyCodeCallback);

    // 绑定微信
    @POST("mus/bind/wechat/do")
    Observable<ApiResponse<UserBindInfo>> bindWeChat(@Query("userId") String userId, @Query("wechatCode") String wechatCode);

    // 解除绑定微信
    @POST("mus/bind/wechat/undo")
    Observable<ApiResponse> unBindWeChat(@Query("userId") String userId);

    //获取用户绑定信息
    @POST("mus/user/bind")
    Observable<ApiResponse<UserBindInfo>> getBindInfo(@Query("userId") String userId);

    // 绑定手机
    @POST("mus/krcode/bind/byMobile")
    Observable<ApiResponse<UserBaseInfo>> bindPhone(@Query("krCode") String krCode, @Query("countryCode") String countryCode,
            @Query("mobileNo") String mobileNo, @Query("verifyCode") String verifyCode,
            @Query("verifyCodeCallback") String verifyCodeCallback);

    // 登出
    @POST("mus/logout")
    Observable<Void> logout(@Query("userId") String userId);

    //采用wechat授权码登录用户
    @POST("mus/login/byWechatCode")
    Observable<ApiResponse<UserBaseInfo>> WeChatLogin(@Query("wechatCode") String wechatCode, @Query("appId") String appId);

    // 根据userId获取用户基本信息
    @POST("mus/user/base")
    Observable<ApiResponse<UserBaseInfo>> getUserBaseInfo(@Query("userId") String userId);
}
