/*
 * Phone number and WeChat id of a user, held as two strings.
 */
package com.ixratia.boss.entity;

/**通过接口获得的user的微信和手机号*/
public class ContactInfo {

    public String phone;
    public String weixin;

}
