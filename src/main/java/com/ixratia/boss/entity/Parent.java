/*
 * Parent comment record with the same fields as NewsComment except parent, theme and post, so
 * nesting stops one level up.
 */
package com.ixratia.boss.entity;

public class Parent {
    public int is_excellent;
    public String updated_at;
    public int user_id;
    public String created_at;
    public int commentable_id;
    public int user_id_edited;
    public String content;
    public String ancestry;
    public int id;
    public String state;
    public int is_long;
    public User user;
    public String commentable_type;
}
