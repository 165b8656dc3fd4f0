/*
 * Writes the five RateUsPref entries into the "RateUsPref" preferences file; RateUsPref_.edit()
 * builds it over the same SharedPreferences. Each method returns a field whose setter returns this
 * editor, so writes chain until apply(). Three keys are long, doNotShow is boolean and showCounter
 * is int; writing a key with another type would make RateUsPref_'s typed read of it fail.
 */
package com.yandex.mobile.job.model;

import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;

public final class RateUsPref_$RateUsPrefEditor_
    extends EditorHelper<RateUsPref_$RateUsPrefEditor_>
{


    RateUsPref_$RateUsPrefEditor_(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public LongPrefEditorField<RateUsPref_$RateUsPrefEditor_> firstStartTimestamp() {
        return longField("firstStartTimestamp");
    }

    public LongPrefEditorField<RateUsPref_$RateUsPrefEditor_> startCounter() {
        return longField("startCounter");
    }

    public LongPrefEditorField<RateUsPref_$RateUsPrefEditor_> lastShownTimestamp() {
        return longField("lastShownTimestamp");
    }

    public BooleanPrefEditorField<RateUsPref_$RateUsPrefEditor_> doNotShow() {
        return booleanField("doNotShow");
    }

    public IntPrefEditorField<RateUsPref_$RateUsPrefEditor_> showCounter() {
        return intField("showCounter");
    }

}
