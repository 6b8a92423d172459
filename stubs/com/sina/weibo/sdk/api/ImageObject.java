/*
 * Stand-in for the Weibo SDK 4.x ImageObject (com.sina.weibo.sdk.api): the image of a Weibo share.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {

    /**
     * Nothing is sent to Weibo here, so the image is not kept.
     */
    public void setImageObject(Bitmap bitmap) {
    }
}
