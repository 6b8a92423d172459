package com.ixratia.login.entity;

/**
 * Response wrapper; data may be null, and the userProfile callers check it before use.
 */
public class Profile extends BaseBean {

  public ProfileData data;
}
