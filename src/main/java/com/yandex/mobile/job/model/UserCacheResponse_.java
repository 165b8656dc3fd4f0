/*
 * Typed reader over the private SharedPreferences file "UserCacheResponse", which holds one long
 * value, response_time. edit() returns the matching editor on the same preferences object.
 */
package com.yandex.mobile.job.model;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class UserCacheResponse_ extends SharedPreferencesHelper {
    public UserCacheResponse_(Context context) {
        super(context.getSharedPreferences("UserCacheResponse", Context.MODE_PRIVATE));
    }

    public UserCacheResponse_$UserCacheResponseEditor_ edit() {
        return new UserCacheResponse_$UserCacheResponseEditor_(getSharedPreferences());
    }

    public LongPrefField response_time() {
        // A key that was never written reads as 0L.
        return longField("response_time", 0L);
    }
}
