/*
 * Unchecked exception carrying an optional message and no other state.
 */
package com.ixratia.boss.base.exception;

public class BaseException extends RuntimeException {
        public BaseException(String message) {
                super(message);
        }

        public BaseException() {
        }
}
