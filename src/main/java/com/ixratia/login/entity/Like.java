/*
 * Plain data holder for like and dislike counts and flags, with the related Column and User.
 */
package com.ixratia.login.entity;

import com.ixratia.boss.entity.Column;

public class Like {

  public String like_count;
  public boolean is_dislike;
  public Column column;
  public String dislike_count;
  public boolean is_like;
  public User user;
  public int id;
}
