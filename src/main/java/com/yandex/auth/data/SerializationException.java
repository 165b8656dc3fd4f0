/*
 * Checked failure raised when extra data cannot be turned into or read back from its string form.
 */
package com.yandex.auth.data;

public class SerializationException extends Exception {
    public SerializationException(String detailMessage) {
        super(detailMessage);
    }
}
