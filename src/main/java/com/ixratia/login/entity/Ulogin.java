package com.ixratia.login.entity;

import com.ixratia.boss.entity.login.BaseBean;

/**
 * The login reply of the older login calls (ulogin): code, msg and the login data.
 */
public class Ulogin extends BaseBean {

  public UloginData data;
}
