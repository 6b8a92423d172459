/*
 * Carries one boolean subscription flag, which is false until set.
 */
package com.ixratia.boss.entity;

public class Subscribe {
    public boolean is_subscribe;
}
