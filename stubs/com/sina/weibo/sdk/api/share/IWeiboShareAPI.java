/*
 * Stand-in for the older Weibo share API's IWeiboShareAPI (com.sina.weibo.sdk.api.share): reads a
 * share result from an intent.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
