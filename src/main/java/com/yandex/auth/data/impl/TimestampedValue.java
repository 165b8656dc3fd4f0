/*
 * A string value paired with a time. merge takes over the incoming pair only when its time is
 * later, and equality and hashing use both fields.
 */
package com.yandex.auth.data.impl;

import com.yandex.auth.data.ExtraDataValue;

public final class TimestampedValue implements ExtraDataValue {
    private long timestamp;
    private String value;

    public TimestampedValue(long timestamp, String value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    @Override // com.yandex.auth.data.ExtraDataValue
    public final String getValue() {
        return this.value;
    }

    @Override // com.yandex.auth.data.ExtraDataValue
    public final long getTime() {
        return this.timestamp;
    }

    public final String toString() {
        return this.value;
    }

    @Override // com.yandex.auth.data.ExtraDataValue
    public final void merge(ExtraDataValue value) {
        // Strictly later wins: stored ("a", 100) merged with ("b", 100) stays "a", while ("b",
        // 101) replaces it; earlier pairs are ignored.
        if (value.getTime() > getTime()) {
            this.value = value.getValue();
            this.timestamp = value.getTime();
        }
    }

    @Override // java.lang.Object
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Only another TimestampedValue can be equal, even when a different ExtraDataValue has the
        // same time and value.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ExtraDataValue value = (ExtraDataValue) o;
        if (this.timestamp != value.getTime()) {
            return false;
        }
        return this.value != null ? this.value.equals(value.getValue()) : value.getValue() == null;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int result = this.value != null ? this.value.hashCode() : 0;
        return (31 * result) + ((int) (this.timestamp ^ (this.timestamp >>> 32)));
    }
}
