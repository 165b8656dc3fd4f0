/*
 * Writes the thirteen SystemPref entries into the "SystemPref" preferences file;
 * SystemPref_.edit() builds it over the same SharedPreferences. Each method returns a typed field
 * whose setter returns this editor, so writes chain and are stored together when apply() ends the
 * chain.
 */
package com.yandex.mobile.job.model;

import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;

public final class SystemPref_$SystemPrefEditor_
    extends EditorHelper<SystemPref_$SystemPrefEditor_>
{


    /**
     * Package-private, so editors come from SystemPref_.edit().
     */
    SystemPref_$SystemPrefEditor_(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    /**
     * The key is spelled "fistStart" here as in the reader; changing only one spelling would split
     * reads from writes.
     */
    public BooleanPrefEditorField<SystemPref_$SystemPrefEditor_> fistStart() {
        return booleanField("fistStart");
    }

    public BooleanPrefEditorField<SystemPref_$SystemPrefEditor_> isUserRegionSelected() {
        return booleanField("isUserRegionSelected");
    }

    public BooleanPrefEditorField<SystemPref_$SystemPrefEditor_> integrityOk() {
        return booleanField("integrityOk");
    }

    public StringPrefEditorField<SystemPref_$SystemPrefEditor_> apiStatus() {
        return stringField("apiStatus");
    }

    public StringPrefEditorField<SystemPref_$SystemPrefEditor_> appUrl() {
        return stringField("appUrl");
    }

    public StringPrefEditorField<SystemPref_$SystemPrefEditor_> userSearch() {
        return stringField("userSearch");
    }

    public IntPrefEditorField<SystemPref_$SystemPrefEditor_> listPosition() {
        return intField("listPosition");
    }

    public IntPrefEditorField<SystemPref_$SystemPrefEditor_> filteredJobsCount() {
        return intField("filteredJobsCount");
    }

    public BooleanPrefEditorField<SystemPref_$SystemPrefEditor_> filtersResetByServer() {
        return booleanField("filtersResetByServer");
    }

    public StringPrefEditorField<SystemPref_$SystemPrefEditor_> accountName() {
        return stringField("accountName");
    }

    public StringPrefEditorField<SystemPref_$SystemPrefEditor_> accountToken() {
        return stringField("accountToken");
    }

    /**
     * previousAppVersion is stored as a string while appVersion is an int, so each must be written
     * through its own field type.
     */
    public StringPrefEditorField<SystemPref_$SystemPrefEditor_> previousAppVersion() {
        return stringField("previousAppVersion");
    }

    public IntPrefEditorField<SystemPref_$SystemPrefEditor_> appVersion() {
        return intField("appVersion");
    }

}
