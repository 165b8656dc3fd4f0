/*
 * Reads thirteen app-wide settings from a private preferences file named "SystemPref", each
 * through a field holding its key and the default returned while the key is absent. edit() hands
 * out an editor over the same SharedPreferences.
 */
package com.yandex.mobile.job.model;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class SystemPref_
    extends SharedPreferencesHelper
{


    public SystemPref_(Context context_) {
        super(context_.getSharedPreferences("SystemPref", Context.MODE_PRIVATE));
    }

    public SystemPref_$SystemPrefEditor_ edit() {
        return new SystemPref_$SystemPrefEditor_(getSharedPreferences());
    }

    public BooleanPrefField fistStart() {
        // Defaults to true, so any read before a value is written sees true.
        return booleanField("fistStart", true);
    }

    public BooleanPrefField isUserRegionSelected() {
        return booleanField("isUserRegionSelected", false);
    }

    public BooleanPrefField integrityOk() {
        return booleanField("integrityOk", false);
    }

    public StringPrefField apiStatus() {
        return stringField("apiStatus", "");
    }

    public StringPrefField appUrl() {
        // appUrl falls back to a fixed string rather than an empty one.
        return stringField("appUrl", "com.yandex.mobile.job");
    }

    public StringPrefField userSearch() {
        return stringField("userSearch", "");
    }

    public IntPrefField listPosition() {
        return intField("listPosition", 0);
    }

    public IntPrefField filteredJobsCount() {
        // -1 is read until a count has been written, which keeps it apart from a stored 0.
        return intField("filteredJobsCount", -1);
    }

    public BooleanPrefField filtersResetByServer() {
        return booleanField("filtersResetByServer", false);
    }

    public StringPrefField accountName() {
        return stringField("accountName", "");
    }

    public StringPrefField accountToken() {
        return stringField("accountToken", "");
    }

    public StringPrefField previousAppVersion() {
        return stringField("previousAppVersion", "");
    }

    public IntPrefField appVersion() {
        return intField("appVersion", 0);
    }

}
