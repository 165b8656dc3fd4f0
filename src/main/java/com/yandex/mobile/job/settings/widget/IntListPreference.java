/*
 * Stores a ListPreference's choice as an int and reads it back as text, so every entry value must
 * parse with Integer.parseInt.
 */
package com.yandex.mobile.job.settings.widget;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A ListPreference kept as an int, for the int fields of JobFilter_ (work_period): the entry
 * values are those ints written as text.
 */
public class IntListPreference extends ListPreference {

    public IntListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean persistString(String value) {
        // A null value writes nothing and reports failure; text that is not a number throws
        // NumberFormatException.
        return value != null && persistInt(Integer.parseInt(value));
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        // An unset key returns the default instead of "0", so no entry appears chosen; a stored 3
        // reads back as "3".
        if (!shouldPersist() || !getSharedPreferences().contains(getKey())) {
            return defaultReturnValue;
        }
        return String.valueOf(getPersistedInt(0));
    }
}
