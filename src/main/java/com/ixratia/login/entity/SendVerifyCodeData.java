/*
 * Payload of the send-verify-code response, passed unchanged to ILogin.onSuccess along with the
 * response code and message.
 */
package com.ixratia.login.entity;

public class SendVerifyCodeData {

  public String geetest_success;
  public String geetest_gt;
  public String geetest_challenge;
}
