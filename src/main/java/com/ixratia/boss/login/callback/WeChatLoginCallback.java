/*
 * Reports WeChat authorization outcomes; success has an empty default, so implementers may handle
 * only failure and cancel.
 */
package com.ixratia.boss.login.callback;

public interface WeChatLoginCallback {

    default void onWeChatSuccess(String code){};

    void onWeChatFailure(String message);

    void onWeChatCancel();
}
