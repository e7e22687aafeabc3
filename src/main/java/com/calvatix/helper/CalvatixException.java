/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.calvatix.helper;

public final class CalvatixException extends RuntimeException {
    public CalvatixException(String message) {
        super(message);
    }
}
