package com.ixratia.login.entity;

/**
 * A third-party account as the server knows it: the name and picture to show for it.
 */
public class TpuserData {

  public String nickName;
  public String avatar;
}
