/*
 * Stand-in for the Weibo SDK 4.x TextObject (com.sina.weibo.sdk.api): the text of a Weibo share.
 */
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {

    public String text;
}
