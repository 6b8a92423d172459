/*
 * Holds the int request codes for the Weibo and WeChat login requests.
 */
package com.ixratia.boss.login.social;

/**
 * 请求第三方登录的 requestCode
 */
public class LoginRequestCodes {
    public static final int REQUEST_WEIBO_LOGIN  = 7001;
    public static final int REQUEST_WECHAT_LOGIN = 7002;
}
