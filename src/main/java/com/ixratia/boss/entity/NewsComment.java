/*
 * Same comment fields as MyComment plus a Theme; the commented item is named by commentable_type
 * and commentable_id, with parent holding a Parent record.
 */
package com.ixratia.boss.entity;

public class NewsComment {
    public int is_excellent;
    public String updated_at;
    public int user_id;
    public String created_at;
    public int commentable_id;
    public Parent parent;
    public int user_id_edited;
    public String content;
    public String ancestry;
    public int id;
    public String state;
    public int is_long;
    public User user;
    public String commentable_type;
    public Theme theme;
    public Post post;
}
