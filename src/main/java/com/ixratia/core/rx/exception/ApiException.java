/*
 * Extends BaseException directly, so ApiSubscriber's generic BaseException branch toasts its
 * message.
 */
package com.ixratia.core.rx.exception;

import com.ixratia.boss.base.exception.BaseException;

/**
 * 评论模块的响应中 code == 21001 时抛出，携带服务器的提示信息message
 */
public class ApiException extends BaseException {

    public ApiException(String message) {
        super(message);
    }
}
