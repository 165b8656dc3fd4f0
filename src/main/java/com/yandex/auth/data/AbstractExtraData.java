/*
 * Base type for key/value extra data whose entries each hold a string value and a time. Subclasses
 * supply storage, serialization and merging. Equality and hashing are defined here from the
 * subclass's entries and its key-based get and getKeySet.
 */
package com.yandex.auth.data;

import com.yandex.auth.ExtraData;

import java.util.Map;
import java.util.Set;

public abstract class AbstractExtraData implements ExtraData {
    public abstract ExtraDataValue getEntry(String str);

    public abstract Map<String, ExtraDataValue> getEntries();

    public abstract boolean putInternal(String str, String str2);

    public abstract String serialize();

    public abstract void sync(AbstractExtraData abstractExtraData);

    public abstract String getInternal(String key);

    @Override // java.lang.Object
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !(o instanceof AbstractExtraData)) {
            return false;
        }
        ExtraData that = (ExtraData) o;
        Set<String> keys = getKeySet();
        Set<String> otherKeys = that.getKeySet();
        // Equality compares only string values, never times. Key counts must match, then each own
        // key must map to an equal non-null value in the other, so a key holding null makes two
        // distinct instances unequal.
        if (keys.size() != otherKeys.size()) {
            return false;
        }
        Set<String> set = keys;
        for (String key : set) {
            String value = that.get(key);
            if (value == null || !value.equals(get(key))) {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return getEntries() != null ? getEntries().hashCode() : 0;
    }
}
