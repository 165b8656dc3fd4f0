/*
 * Checked AmException with only a message; callers that catch AmException also catch this one.
 */
package com.yandex.auth.exceptions;

public class EmptyXTokenException extends AmException {
    public EmptyXTokenException(String message) {
        super(message);
    }
}
