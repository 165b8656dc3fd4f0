/*
 * Declares the stored job search filter for AndroidAnnotations shared preferences, one entry per
 * method. JobFilterHelper reads it through JobFilter_. The declared defaults match the
 * JobFilterHelper constants, and industry's "0" equals PREF_INDUSTRY_NONE.
 */
package com.yandex.mobile.job.model;

import java.util.Set;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface JobFilter {

    @DefaultInt(0) int sort();
    @DefaultInt(0) int work_period();
    @DefaultBoolean(false) boolean without_exp();
    @DefaultBoolean(false) boolean day_payment();
    @DefaultBoolean(false) boolean temp_work();
    @DefaultString("") String salary();
    /**
     * region has no default, so JobFilterHelper checks region().exists() before reading it.
     */
    long region();
    String regionName();
    @DefaultBoolean(false) boolean regionHasMetro();
    @DefaultBoolean(false) boolean regionHasDistricts();
    Set<String> metro();
    String metroName();
    Set<String> district();
    String districtName();
    @DefaultString("0") String industry();

    /**
     * The method name matches JobFilterHelper.PREF_FILTER_CHANGED_NAME.
     */
    @DefaultBoolean(false) boolean changed();

}
