/*
 * Plain holder of a user's account and profile fields, with no behavior; UloginData and Like each
 * carry one. Update and creation times are longs, and school and industry are string arrays.
 */
package com.ixratia.login.entity;

public class User {

  public int status;
  public int inviterUid;
  public int city;
  public String avatar;
  public boolean isOrganizationCoinvestor;
  public int enterpriser;
  public boolean isEmailActivate;
  public String coinvestorType;
  public String id;
  public int investorType;
  public long updateTime;
  public String name;
  public long cteateTime;
  public int country;
  public String intro;
  public int source;
  public String leadInvestorType;
  public int rolesValue;
  public String linkedin;
  public String weibo;
  public String weixin;
  public boolean isDisplayWeixin;
  public String email;
  public String phone;
  public String avatar_url;
  public String nickName;
  public String[] school;
  public String[] industry;
}
