/*
 * A single extra-data value with its time, which can merge in another value.
 */
package com.yandex.auth.data;

public interface ExtraDataValue {
    String getValue();

    void merge(ExtraDataValue extraDataValue);

    long getTime();
}
