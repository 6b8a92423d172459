/*
 * Plain data holder for an author profile: ids, name, introduction, avatar URLs, tovc-prefixed
 * fields, role and counters, with an explicit no-argument constructor.
 */
package com.ixratia.boss.entity;

public class AuthorDetail {
    public int id;
    public String name;
    public String introduction;
    public String avatar_url;
    public String tovc_avatar_url;
    public String tovc_title;
    public String tovc_intro;
    public String tovc_brief_intro;
    public String tovc_level;
    public int role_id;
    public Role role;
    public Counter counters;

    public AuthorDetail() {
    }
}
