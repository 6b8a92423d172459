/*
 * Holds partake and comment counts and a collect flag for a discussion.
 */
package com.ixratia.boss.entity;

public class DiscussionSuggestInfo {

    public int statPartake;
    public int statComment;
    public int hasCollect;
}
