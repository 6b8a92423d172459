package com.ixratia.boss.entity.login;

/**
 * The WeChat user-info reply that goes with a WXAccessToken; sex is 1 male, 2 female, 0 unknown.
 */
public class WXUserInfo {
    public String openid;
    public String unionid;
    public String nickname;
    public String headimgurl;
    public int sex;
}
