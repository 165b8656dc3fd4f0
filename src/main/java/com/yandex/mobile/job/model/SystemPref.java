/*
 * Declares the keys of a unique preferences file with their defaults; SystemPref_ and its editor
 * use the same names. Entries without a default annotation read as an empty string or 0, as
 * SystemPref_ shows, while fistStart defaults to true, filteredJobsCount to -1 and appUrl to a
 * fixed string.
 */
package com.yandex.mobile.job.model;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface SystemPref {
    @DefaultBoolean(true)
    boolean fistStart();

    @DefaultBoolean(false)
    boolean isUserRegionSelected();

    @DefaultBoolean(false)
    boolean integrityOk();

    String apiStatus();

    @DefaultString("com.yandex.mobile.job")
    String appUrl();

    String userSearch();

    int listPosition();

    @DefaultInt(-1)
    int filteredJobsCount();

    @DefaultBoolean(false)
    boolean filtersResetByServer();

    String accountName();

    String accountToken();

    String previousAppVersion();

    @DefaultInt(0)
    int appVersion();
}
