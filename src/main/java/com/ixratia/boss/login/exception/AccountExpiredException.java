package com.ixratia.boss.login.exception;

/**
 * 帐号无效异常
 */
public class AccountExpiredException extends RuntimeException {
}
