/*
 * Unchecked exception carrying the message for a failed or cancelled login.
 */
package com.ixratia.boss.login.exception;

/**
 * 登录失败
 */
public class LoginFailedException extends RuntimeException {
    public LoginFailedException(String message) {
        super(message);
    }
}
