/*
 * Declares five entries of a unique AndroidAnnotations preferences file with their defaults;
 * RateUsPref_ and its editor implement them under the same names, types and defaults.
 */
package com.yandex.mobile.job.model;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultLong;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface RateUsPref {
    @DefaultLong(0)
    long firstStartTimestamp();

    @DefaultLong(0)
    long startCounter();

    @DefaultLong(0)
    long lastShownTimestamp();

    @DefaultBoolean(false)
    boolean doNotShow();

    @DefaultInt(0)
    int showCounter();
}
