/*
 * Editor for the "UserCacheResponse" preferences. Its response_time() returns a long field editor
 * bound to the same key that UserCacheResponse_ reads, and chained edits are saved with apply().
 */
package com.yandex.mobile.job.model;

import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;

public final class UserCacheResponse_$UserCacheResponseEditor_ extends EditorHelper<UserCacheResponse_$UserCacheResponseEditor_> {
    UserCacheResponse_$UserCacheResponseEditor_(SharedPreferences sharedPreferences_) {
        super(sharedPreferences_);
    }

    public LongPrefEditorField<UserCacheResponse_$UserCacheResponseEditor_> response_time() {
        return longField("response_time");
    }
}
