/*
 * Profile response: BaseBean status fields plus a ProfileData payload, which the userProfile
 * methods check for null.
 */
package com.ixratia.login.entity;

import com.ixratia.boss.entity.login.BaseBean;

public class Profile extends BaseBean {

  public ProfileData data;
}
