/*
 * Login response payload that the login methods pass to ILogin.onSuccess, including a nested User.
 */
package com.ixratia.login.entity;

public class UloginData {

  public String success;
  public String gt;
  public String challenge;

  public String kr_plus_id;
  public String kr_plus_token;

  public long expired_time;
  public String krid_user_version;
  public User user;
  public String name;
  public String phone;
}
