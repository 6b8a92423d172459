package com.ixratia.boss.entity;

/**
 * Author profile with id, name, avatar, introduction, role and comment_forbidden flag.
 */
public class AuthorUser {
    public int id;
    public int comment_forbidden;
    public int role_id;
    public String avatar_url;
    public String name;
    public String introduction;
    public Role role;
}
