/*
 * In ApiSubscriber.onError this falls to the generic BaseException branch, so the message it
 * carries is what gets toasted.
 */
package com.ixratia.core.rx.exception;

import com.ixratia.boss.base.exception.BaseException;

public class EmptyResponseException extends BaseException {
    public EmptyResponseException(String message) {
        super(message);
    }

    public EmptyResponseException() {
        super("");
    }
}
