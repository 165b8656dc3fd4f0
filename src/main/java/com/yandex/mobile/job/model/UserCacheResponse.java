/*
 * Declares one unique preference, response_time, a long that defaults to 0.
 */
package com.yandex.mobile.job.model;

import org.androidannotations.annotations.sharedpreferences.DefaultLong;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface UserCacheResponse {
    @DefaultLong(0)
    long response_time();
}
