/*
 * Holds a stored extra-data string and decodes it only when entries are first needed. Every read
 * and write in MapExtraData goes through getEntries, so after that point all operations act on the
 * decoded delegate.
 */
package com.yandex.auth.data.impl;

import com.yandex.auth.data.AbstractExtraData;
import com.yandex.auth.data.ExtraDataFactory;
import com.yandex.auth.data.ExtraDataValue;

import java.util.HashMap;
import java.util.Map;

public final class LazyExtraData extends MapExtraData {
    private AbstractExtraData delegate;
    private final String source;

    public LazyExtraData(String source) {
        super(new HashMap<>());
        this.source = source;
    }

    @Override // com.yandex.auth.data.impl.MapExtraData
    public final Map<String, ExtraDataValue> getEntries() {
        // The first call decodes the source through ExtraDataFactory.deserialize, which yields
        // empty data for null, empty or undecodable input.
        if (this.delegate == null) {
            synchronized (this) {
                this.delegate = ExtraDataFactory.deserialize(this.source);
            }
        }
        return this.delegate.getEntries();
    }

    @Override // com.yandex.auth.data.impl.MapExtraData, com.yandex.auth.data.AbstractExtraData
    public final String serialize() {
        // Until entries are read, the original string is returned as is, so untouched data is
        // written back unchanged.
        return this.delegate == null ? this.source : this.delegate.serialize();
    }

    public final String toString() {
        return this.delegate == null ? this.source : super.toString();
    }
}
