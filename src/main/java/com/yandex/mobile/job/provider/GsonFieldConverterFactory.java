/*
 * Cupboard asks this factory for a converter for each field type. Returning null leaves the type
 * to Cupboard's built-in converters, and every other type is written by one shared Gson into a
 * TEXT column, then parsed back with the same generic Type.
 */
package com.yandex.mobile.job.provider;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.convert.EntityConverter;
import nl.qbusict.cupboard.convert.FieldConverter;
import nl.qbusict.cupboard.convert.FieldConverterFactory;

/**
 * Stores object fields (Company, Salary, Address lists, partner data, phones) as JSON text, so a
 * row keeps them whole. Primitives, their boxes, String, byte[], Date and enums stay with
 * Cupboard's own converters.
 */
class GsonFieldConverterFactory implements FieldConverterFactory {

    private final Gson gson = new Gson();

    @Override
    public FieldConverter<?> create(Cupboard cupboard, final Type type) {
        Class<?> raw = TypeToken.get(type).getRawType();
        // Returning null hands these types back to Cupboard; anything not listed here, such as a
        // List or a nested model, becomes JSON.
        if (raw.isPrimitive() || raw.isEnum() || raw == String.class || raw == byte[].class
                || raw == Boolean.class || Number.class.isAssignableFrom(raw)
                || Date.class.isAssignableFrom(raw)) {
            return null;
        }
        return new FieldConverter<Object>() {
            @Override
            public Object fromCursorValue(Cursor cursor, int columnIndex) {
                // The full generic Type, not the raw class, is passed, so a List of Address comes
                // back with Address elements rather than maps.
                return gson.fromJson(cursor.getString(columnIndex), type);
            }

            @Override
            public void toContentValue(Object value, String columnName, ContentValues values) {
                values.put(columnName, gson.toJson(value, type));
            }

            @Override
            public EntityConverter.ColumnType getColumnType() {
                return EntityConverter.ColumnType.TEXT;
            }
        };
    }
}
