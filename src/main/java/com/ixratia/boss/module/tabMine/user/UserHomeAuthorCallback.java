/*
 * Lets a host activity tell UserHomeArticleFragment whether it shows an author's page.
 */
package com.ixratia.boss.module.tabMine.user;

public interface UserHomeAuthorCallback {
    boolean isAuthor();
}
