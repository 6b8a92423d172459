/*
 * Reports a Weibo login: a token and uid on success, or failure, or cancel.
 */
package com.ixratia.boss.login.callback;

public interface WeiboLoginCallback {
    void onWeiboSuccess(String token, String uid);

    void onWeiboFailure();

    void onWeiboCancel();
}
