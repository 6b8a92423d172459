/*
 * A comment with its author, parent comment and Post, plus commentable type and id, state,
 * ancestry and the integer flags is_excellent and is_long.
 */
package com.ixratia.boss.entity;

/**
 * @description 我的评论
 */
public class MyComment {
    public int is_excellent;
    public String updated_at;
    public int user_id;
    public String created_at;
    public int commentable_id;
    public Parent parent;
    public int user_id_edited;
    public String content;
    public Post post;
    public String ancestry;
    public int id;
    public String state;
    public int is_long;
    public User user;
    public String commentable_type;
}
