package com.ixratia.boss.entity;

/**
 * Per-author counts of created posts, post_pv, post comments and favorites.
 */
public class AuthorCounter {
    public int post_create;
    public int post_pv;
    public int post_comment;
    public int favorite;
}
