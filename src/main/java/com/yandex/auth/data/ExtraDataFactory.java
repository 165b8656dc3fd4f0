/*
 * Builds extra-data instances: empty, from a map, lazily from a stored string, or by decoding a
 * string at once. Stored strings may start with a four-character serializer code such as "@jsn".
 * deserialize picks the serializer from that code, strips it, hands the rest over, and returns
 * empty data when decoding fails.
 */
package com.yandex.auth.data;

import android.text.TextUtils;
import android.util.Log;

import com.yandex.auth.data.impl.JsonExtraDataSerializer;
import com.yandex.auth.data.impl.LazyExtraData;
import com.yandex.auth.data.impl.MapExtraData;
import com.yandex.auth.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class ExtraDataFactory {
    private static String logTag = CommonUtils.getClassTag(ExtraDataFactory.class);

    /**
     * Nothing is parsed here; the string is decoded on first access to the entries.
     */
    public static AbstractExtraData createLazy(String serialized) {
        return new LazyExtraData(serialized);
    }

    public static AbstractExtraData deserialize(String serialized) {
        // Null or empty input skips decoding and falls through to an empty map-backed result, with
        // nothing logged.
        if (!TextUtils.isEmpty(serialized)) {
            try {
                ExtraDataSerializer serializer = null;
                if (serialized == null) {
                    serializer = new JsonExtraDataSerializer();
                } else {
                    if (serialized.startsWith("@") && serialized.length() >= 4) {
                        // The first 4 symbols select the serializer
                        serializer = "@jsn".equals(serialized.substring(0, 4)) ? new JsonExtraDataSerializer() : null;
                    } else {
                        // Data without a code is read as plain json
                        serializer = new JsonExtraDataSerializer();
                    }
                }
                if (serialized == null) {
                    return createEmpty();
                }
                // Example: "@jsn{...}" becomes "{...}" before decoding, while "@ab" is too short
                // and throws SerializerCodeException, which the catch below logs before empty data
                // is returned.
                if (serialized.startsWith("@")) {
                    if (serialized.length() < 4) {
                        throw new SerializerCodeException("Serializator code must be length of 4");
                    }
                    serialized = serialized.substring(4, serialized.length());
                }
                return serializer.deserialize(serialized);
            } catch (Exception e) {
                Log.e(logTag, "Failed to deserialize extra data", e);
            }
        }
        return new MapExtraData(new HashMap<String, ExtraDataValue>());
    }

    public static AbstractExtraData fromMap(Map<String, ExtraDataValue> source) {
        return new MapExtraData(source);
    }

    public static AbstractExtraData createEmpty() {
        return fromMap(new HashMap<String, ExtraDataValue>());
    }
}
