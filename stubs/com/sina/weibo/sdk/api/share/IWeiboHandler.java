/*
 * Stand-in for the older Weibo share API's IWeiboHandler (com.sina.weibo.sdk.api.share): receives
 * share results.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {

        void onResponse(BaseResponse baseResponse);
    }
}
