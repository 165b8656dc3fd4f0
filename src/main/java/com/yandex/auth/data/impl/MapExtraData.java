/*
 * Map-backed extra data in which every accessor reaches the map through getEntries, so a subclass
 * overriding it decides where all reads and writes go. Public keys are stored as given and
 * internal keys get a "_" prefix; put rejects "_" keys so the two never collide. sync merges
 * another instance into this one, and serialize emits JSON with "@jsn" in front.
 */
package com.yandex.auth.data.impl;

import android.support.annotation.NonNull;

import com.yandex.auth.AuthHelper;
import com.yandex.auth.ExtraData;
import com.yandex.auth.data.AbstractExtraData;
import com.yandex.auth.data.ExtraDataValue;
import com.yandex.auth.data.SerializationException;
import com.yandex.auth.data.SerializerCodeException;
import com.yandex.auth.data.ExtraDataSerializer;
import com.yandex.auth.util.CommonUtils;

import java.util.Map;
import java.util.Set;

public class MapExtraData extends AbstractExtraData {
    private static final String LOG_TAG = CommonUtils.getClassTag(ExtraData.class);
    /**
     * Kept by reference, so writes through put and sync change the map the caller passed in.
     */
    private final Map<String, ExtraDataValue> entries;

    public MapExtraData(@NonNull Map<String, ExtraDataValue> entries) {
        this.entries = entries;
    }

    @Override // com.yandex.auth.data.AbstractExtraData
    public String serialize() {
        String result = null;
        try {
            ExtraDataSerializer serializer = new JsonExtraDataSerializer();
            String code = serializer.getCode();
            if (this == null) {
                throw new SerializationException("Data can't be NULL");
            }
            if (!code.startsWith("@")) {
                throw new SerializerCodeException("Serializator code must start with '@'");
            }
            if (code.length() != 4) {
                throw new SerializerCodeException("Serializator code must be length of 4");
            }
            // Example: one entry "a" holding "x" at time 100 gives
            // @jsn{"extra_data":{"a":{"val":"x","time":100}}}.
            String serialized = serializer.serialize(this);
            result = serializer.getCode() + serialized;
            return result;
        } catch (SerializationException e) {
            e.printStackTrace();
            // On failure the stack trace is printed and null is returned, since result is only set
            // once serializing succeeds.
            return result;
        }
    }

    @Override // com.yandex.auth.ExtraData
    public Set<String> getKeySet() {
        return getEntries().keySet();
    }

    @Override // com.yandex.auth.data.AbstractExtraData
    public final ExtraDataValue getEntry(String key) {
        return getEntries().get(key);
    }

    @Override // com.yandex.auth.data.AbstractExtraData
    public final void sync(AbstractExtraData other) {
        Map<String, ExtraDataValue> entries = getEntries();
        new StringBuilder("sync starts with size of ").append(entries.size()).append(" with instance ").append(other);
        Set<String> keySet = other.getKeySet();
        // Keys only in other are added with other's value object itself; for keys on both sides
        // the stored object is kept and the incoming one is merged into it.
        for (String key : keySet) {
            ExtraDataValue stored = getEntry(key);
            ExtraDataValue incoming = other.getEntry(key);
            if (stored == null) {
                entries.put(key, incoming);
            } else {
                stored.merge(incoming);
            }
        }
        new StringBuilder("sync ended with ").append(entries.size()).append(" elements ");
    }

    private boolean putRaw(String key, String value) {
        Map<String, ExtraDataValue> entries = getEntries();
        // Times are whole seconds, so two writes within one second get equal times.
        entries.put(key, AuthHelper.createAccountRecord(System.currentTimeMillis() / 1000, value));
        return true;
    }

    @Override // com.yandex.auth.data.AbstractExtraData
    public final boolean putInternal(String key, String value) {
        // Internal keys are stored as "_" + key, e.g. "token" as "_token", out of reach of put.
        return putRaw(prefixKey(key), value);
    }

    @Override // com.yandex.auth.data.AbstractExtraData
    public final String getInternal(String key) {
        return get(prefixKey(key));
    }

    @Override // com.yandex.auth.ExtraData
    public String get(String key) {
        // An absent key gives null; a present key gives the stored value's string, which may
        // itself be null.
        return getEntries().containsKey(key) ? getEntries().get(key).getValue() : null;
    }

    private static final String prefixKey(String key) {
        return "_" + key;
    }

    public String toString() {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, ExtraDataValue> entry : getEntries().entrySet()) {
            // Example: entries a and b give "a:x, b:y, " with a trailing separator, in map order.
            result.append(entry.getKey() + ":" + entry.getValue().toString());
            result.append(", ");
        }
        return result.toString();
    }

    @Override // com.yandex.auth.ExtraData
    public boolean put(String key, String value) {
        if (key.startsWith("_")) {
            throw new IllegalStateException("Invalid key " + key + ". Keys with prefix _ are not allowed. ");
        }
        return putRaw(key, value);
    }

    @Override // com.yandex.auth.data.AbstractExtraData
    public Map<String, ExtraDataValue> getEntries() {
        return this.entries;
    }
}
