/*
 * A BaseException subtype with no extra state. ApiSubscriber shows its message through the generic
 * branch.
 */
package com.ixratia.core.rx.exception;

import com.ixratia.boss.base.exception.BaseException;

public class ValidationException extends BaseException {
    public ValidationException(String message) {
        super(message);
    }
}
