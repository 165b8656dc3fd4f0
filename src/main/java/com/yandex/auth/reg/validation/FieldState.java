/*
 * Mutable record for one field. key is fixed at construction, and the other fields change as
 * checks come in.
 */
package com.yandex.auth.reg.validation;

/**
 * Validation state of one form field: 0 unchecked, 1 valid, 2 error, with the error's code and
 * message.
 */
public final class FieldState {

    public final String key;
    public int state;
    public String errorCode;
    public String errorMessage;

    public FieldState(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        // Only the code is shown, not the message: state 2 with code "x" prints as login=2 (x),
        // and a null code prints as login=0.
        return key + "=" + state + (errorCode != null ? " (" + errorCode + ")" : "");
    }
}
