/*
 * ApiSubscriber toasts this message, or a default when it is empty, and then logs the account out.
 */
package com.ixratia.core.rx.exception;

import com.ixratia.boss.base.exception.BaseException;

public class AccountException extends BaseException {
    public AccountException(String message) {
        super(message);
    }
}
