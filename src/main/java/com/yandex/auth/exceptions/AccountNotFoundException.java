/*
 * Checked exception that extends AmException and carries only a message, so any catch of
 * AmException also catches it.
 */
package com.yandex.auth.exceptions;

public class AccountNotFoundException extends AmException {
    public AccountNotFoundException(String message) {
        super(message);
    }
}
