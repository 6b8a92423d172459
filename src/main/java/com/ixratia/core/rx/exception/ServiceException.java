/*
 * A plain BaseException subtype, toasted through ApiSubscriber's generic BaseException branch.
 */
package com.ixratia.core.rx.exception;

import com.ixratia.boss.base.exception.BaseException;

public class ServiceException extends BaseException {

    public ServiceException(String message) {
        super(message);
    }
}
