/*
 * Plain data holder linking a user to a favorited item, with its Tags and its timestamps as
 * strings.
 */
package com.ixratia.login.entity;

import com.ixratia.boss.entity.Tags;

public class MyTags {

  public int id;
  public String user_id;
  public int favoritable_id;
  public String favoritable_type;
  public String created_at;
  public String updated_at;

  public Tags tag;
}
