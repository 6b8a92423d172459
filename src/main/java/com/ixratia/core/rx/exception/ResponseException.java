/*
 * ApiSubscriber tests for this type first among errors and toasts the server message it carries.
 */
package com.ixratia.core.rx.exception;

import com.ixratia.boss.base.exception.BaseException;

/**
 * 网络请求中，返回状态码code！=0或data为空时，抛出本类的实例作为请求失败的异常，携带服务器的提示信息message
 */
public class ResponseException extends BaseException {

    public ResponseException(String message) {
        super(message);
    }
}
