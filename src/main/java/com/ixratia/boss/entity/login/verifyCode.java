/*
 * Plain holder of two strings, a callback value and a check code.
 */
package com.ixratia.boss.entity.login;

public class verifyCode {
    public String verifyCodeCallback;
    public String checkCode;

}
