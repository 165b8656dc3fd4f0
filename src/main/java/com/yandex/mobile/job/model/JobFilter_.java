/*
 * Reads the job search filter settings from a private preferences file named "JobFilter". Each
 * accessor returns a field bound to one key and to the default used while that key is absent, so
 * an empty file reads sort 0, every flag false, empty strings and sets, and industry "0". Writing
 * goes through edit(), which wraps the same SharedPreferences object, so values written and
 * applied there are what these fields read next.
 */
package com.yandex.mobile.job.model;

import android.content.Context;

import java.util.HashSet;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;
import org.androidannotations.api.sharedpreferences.StringSetPrefField;

public final class JobFilter_
    extends SharedPreferencesHelper
{


    public JobFilter_(Context context_) {
        // MODE_PRIVATE keeps the file to this app; the name must stay "JobFilter" or previously
        // saved filters are no longer found.
        super(context_.getSharedPreferences("JobFilter", Context.MODE_PRIVATE));
    }

    public JobFilter_$JobFilterEditor_ edit() {
        return new JobFilter_$JobFilterEditor_(getSharedPreferences());
    }

    public IntPrefField sort() {
        return intField("sort", 0);
    }

    public IntPrefField work_period() {
        return intField("work_period", 0);
    }

    public BooleanPrefField without_exp() {
        return booleanField("without_exp", false);
    }

    public BooleanPrefField day_payment() {
        return booleanField("day_payment", false);
    }

    public BooleanPrefField temp_work() {
        return booleanField("temp_work", false);
    }

    public StringPrefField salary() {
        return stringField("salary", "");
    }

    public LongPrefField region() {
        return longField("region", 0L);
    }

    public StringPrefField regionName() {
        return stringField("regionName", "");
    }

    public BooleanPrefField regionHasDistricts() {
        return booleanField("regionHasDistricts", false);
    }

    public BooleanPrefField regionHasMetro() {
        return booleanField("regionHasMetro", false);
    }

    /**
     * A new empty HashSet is built on every call to serve as the default when no district set is
     * stored.
     */
    public StringSetPrefField district() {
        return stringSetField("district", new HashSet<String>(0));
    }

    public StringPrefField districtName() {
        return stringField("districtName", "");
    }

    public StringSetPrefField metro() {
        return stringSetField("metro", new HashSet<String>(0));
    }

    public StringPrefField metroName() {
        return stringField("metroName", "");
    }

    public BooleanPrefField changed() {
        return booleanField("changed", false);
    }

    /**
     * Unlike the other string keys, industry defaults to the string "0" instead of an empty
     * string.
     */
    public StringPrefField industry() {
        return stringField("industry", "0");
    }

}
