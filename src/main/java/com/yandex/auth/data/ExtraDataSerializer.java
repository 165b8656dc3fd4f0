/*
 * Contract for turning extra data into a string and back, with a code that marks the format inside
 * stored strings.
 */
package com.yandex.auth.data;

public abstract class ExtraDataSerializer {
    public abstract AbstractExtraData deserialize(String str) throws SerializationException;

    public abstract String getCode();

    public abstract String serialize(AbstractExtraData abstractExtraData) throws SerializationException;
}
