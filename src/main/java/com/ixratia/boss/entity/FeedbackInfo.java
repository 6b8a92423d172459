/*
 * Pairs a path string with an ossUrl string.
 */
package com.ixratia.boss.entity;

public class FeedbackInfo {
    public String path;
    public String ossUrl;

    public FeedbackInfo() {

    }
}
