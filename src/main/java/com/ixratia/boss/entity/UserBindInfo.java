/*
 * Plain holder for the mail, mobile and social accounts bound to a user.
 */
package com.ixratia.boss.entity;

public class UserBindInfo {
    public String bindMail;
    public String bindMobile;
    public String bindQQ;
    public String bindWechat;
    public String bindWeibo;
}
