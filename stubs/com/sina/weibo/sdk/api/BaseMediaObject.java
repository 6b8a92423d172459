/*
 * Stand-in for the Weibo SDK 4.x BaseMediaObject (com.sina.weibo.sdk.api): the fields every part
 * of a Weibo share has.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;

    /**
     * Nothing is sent to Weibo here, so the thumbnail is not kept.
     */
    public void setThumbImage(Bitmap bitmap) {
    }
}
