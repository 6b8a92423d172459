/*
 * Stand-in for the older Weibo share API's BaseResponse (com.sina.weibo.sdk.api.share): the
 * result of a share that Weibo sends back. None comes here.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {
}
