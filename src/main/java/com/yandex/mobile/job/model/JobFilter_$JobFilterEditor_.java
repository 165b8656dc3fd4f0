/*
 * Writes the job search filter settings into the preferences file that JobFilter_ reads.
 * JobFilter_.edit() builds this editor over the same SharedPreferences, and each method returns a
 * typed field for one key whose setter hands back this editor, so writes chain and are stored
 * together when apply() ends the chain. Key strings and value types here must match the reader's:
 * storing a string under "sort" would make the int read of that key fail with ClassCastException.
 */
package com.yandex.mobile.job.model;

import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringSetPrefEditorField;

public final class JobFilter_$JobFilterEditor_
    extends EditorHelper<JobFilter_$JobFilterEditor_>
{


    /**
     * Package-private, so editors come from JobFilter_.edit(), which passes its own preferences
     * object.
     */
    JobFilter_$JobFilterEditor_(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public IntPrefEditorField<JobFilter_$JobFilterEditor_> sort() {
        return intField("sort");
    }

    public IntPrefEditorField<JobFilter_$JobFilterEditor_> work_period() {
        return intField("work_period");
    }

    public BooleanPrefEditorField<JobFilter_$JobFilterEditor_> without_exp() {
        return booleanField("without_exp");
    }

    public BooleanPrefEditorField<JobFilter_$JobFilterEditor_> day_payment() {
        return booleanField("day_payment");
    }

    public BooleanPrefEditorField<JobFilter_$JobFilterEditor_> temp_work() {
        return booleanField("temp_work");
    }

    public StringPrefEditorField<JobFilter_$JobFilterEditor_> salary() {
        return stringField("salary");
    }

    /**
     * Region is a long key; writing it as an int would break JobFilter_.region(), which reads a
     * long.
     */
    public LongPrefEditorField<JobFilter_$JobFilterEditor_> region() {
        return longField("region");
    }

    public StringPrefEditorField<JobFilter_$JobFilterEditor_> regionName() {
        return stringField("regionName");
    }

    public BooleanPrefEditorField<JobFilter_$JobFilterEditor_> regionHasDistricts() {
        return booleanField("regionHasDistricts");
    }

    public BooleanPrefEditorField<JobFilter_$JobFilterEditor_> regionHasMetro() {
        return booleanField("regionHasMetro");
    }

    /**
     * District and metro keep sets of strings, while districtName and metroName keep single
     * strings that are written separately.
     */
    public StringSetPrefEditorField<JobFilter_$JobFilterEditor_> district() {
        return stringSetField("district");
    }

    public StringPrefEditorField<JobFilter_$JobFilterEditor_> districtName() {
        return stringField("districtName");
    }

    public StringSetPrefEditorField<JobFilter_$JobFilterEditor_> metro() {
        return stringSetField("metro");
    }

    public StringPrefEditorField<JobFilter_$JobFilterEditor_> metroName() {
        return stringField("metroName");
    }

    public BooleanPrefEditorField<JobFilter_$JobFilterEditor_> changed() {
        return booleanField("changed");
    }

    public StringPrefEditorField<JobFilter_$JobFilterEditor_> industry() {
        return stringField("industry");
    }

}
