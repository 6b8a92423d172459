/*
 * Plain holder of token, expiry, refresh token, identifier, scope and error fields, with no logic.
 */
package com.ixratia.boss.entity.login;

public class WXAccessToken {
    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
    public String errmsg;
    public String errcode;

}
