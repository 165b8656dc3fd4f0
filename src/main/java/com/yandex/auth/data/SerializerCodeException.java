/*
 * Serialization failure caused by a malformed serializer code prefix.
 */
package com.yandex.auth.data;

public final class SerializerCodeException extends SerializationException {
    public SerializerCodeException(String detailMessage) {
        super(detailMessage);
    }
}
