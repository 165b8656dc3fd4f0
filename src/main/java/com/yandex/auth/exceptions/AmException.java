/*
 * Root checked exception for these errors; it adds nothing to Exception except a message
 * constructor.
 */
package com.yandex.auth.exceptions;

public class AmException extends Exception {
    public AmException(String message) {
        super(message);
    }
}
