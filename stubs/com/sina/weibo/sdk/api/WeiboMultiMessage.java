/*
 * Stand-in for the Weibo SDK 4.x WeiboMultiMessage (com.sina.weibo.sdk.api): the parts of one
 * Weibo share.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public BaseMediaObject mediaObject;
    public ImageObject imageObject;
}
