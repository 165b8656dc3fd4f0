/*
 * Carries extra settings between client and service as a ContentValues packed into a Bundle under
 * one key: setters fill it and return this for chaining, putInBundle stores it, fromBundle
 * rebuilds it on the other side, and getters read the screen orientation and the hide-interval
 * start.
 */
package com.yandex.promolib.service;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class InternalConfig {
    private final ContentValues values;

    public InternalConfig() {
        this(new ContentValues());
    }

    private InternalConfig(ContentValues values) {
        this.values = values;
    }

    @Nullable
    public static InternalConfig fromBundle(Bundle bundle) {
        ContentValues contentValues = bundle.getParcelable("extras_internal_config_key");
        // A bundle without the key yields null rather than an empty config.
        return contentValues != null ? new InternalConfig(contentValues) : null;
    }

    public int getScreenOrientation() {
        Integer screenOrientation = this.values.getAsInteger("screen_orientation");
        // Missing values read as 0, so an unset orientation and an unset start time both come back
        // as zero.
        return screenOrientation != null ? screenOrientation.intValue() : 0;
    }

    public InternalConfig setScreenOrientation(int screenOrientation) {
        this.values.put("screen_orientation", Integer.valueOf(screenOrientation));
        return this;
    }

    public InternalConfig setHideIntervalStartTime(long startHideTime) {
        this.values.put("hide_interval_start_time", Long.valueOf(startHideTime));
        return this;
    }

    public void putInBundle(Bundle bundle) {
        bundle.putParcelable("extras_internal_config_key", this.values);
    }

    public long getHideIntervalStartTime() {
        Long startHideTime = this.values.getAsLong("hide_interval_start_time");
        return startHideTime != null ? startHideTime.longValue() : 0L;
    }
}
