package com.ixratia.login.entity;

import com.ixratia.boss.entity.login.BaseBean;

/**
 * The reply of the third-party user look-up (tpuser): code, msg and the third-party user.
 */
public class Tpuser extends BaseBean {

  public TpuserData data;
}
