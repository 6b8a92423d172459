/*
 * Stand-in for the Weibo SDK 4.x WbConnectErrorMessage (com.sina.weibo.sdk.auth): why a Weibo
 * login failed.
 */
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {

    public final String errorMessage;

    public WbConnectErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
