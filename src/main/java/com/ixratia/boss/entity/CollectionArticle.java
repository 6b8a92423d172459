package com.ixratia.boss.entity;

/**
 * Favorite record: ids and timestamps, the favoritable type and id, the owning User and the
 * NewsEarlyCompany post.
 */
public class CollectionArticle {
    public String updated_at;
    public String id;
    public String created_at;
    public String favoritable_type;
    public String user_id;
    public int favoritable_id;
    public User user;
    public NewsEarlyCompany post;
}
