/*
 * Reads the five RateUsPref entries from a private preferences file named "RateUsPref", with
 * defaults 0, 0, 0, false and 0 while a key is absent. edit() returns an editor over the same
 * SharedPreferences. The key strings must match the interface method names and the editor's keys,
 * or reads and writes reach different entries.
 */
package com.yandex.mobile.job.model;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class RateUsPref_
    extends SharedPreferencesHelper
{


    public RateUsPref_(Context context_) {
        super(context_.getSharedPreferences("RateUsPref", Context.MODE_PRIVATE));
    }

    public RateUsPref_$RateUsPrefEditor_ edit() {
        return new RateUsPref_$RateUsPrefEditor_(getSharedPreferences());
    }

    public LongPrefField firstStartTimestamp() {
        return longField("firstStartTimestamp", 0L);
    }

    public LongPrefField startCounter() {
        return longField("startCounter", 0L);
    }

    public LongPrefField lastShownTimestamp() {
        return longField("lastShownTimestamp", 0L);
    }

    public BooleanPrefField doNotShow() {
        return booleanField("doNotShow", false);
    }

    public IntPrefField showCounter() {
        return intField("showCounter", 0);
    }

}
