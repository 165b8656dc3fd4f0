/*
 * Stores the request interval, display interval and per-label empty-interval start times in a
 * private SharedPreferences file. Each method is synchronized on the instance. Each write goes
 * through apply, which updates memory at once and writes to disk in the background.
 */
package com.yandex.promolib.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesStore {

    private final SharedPreferences prefs;

    public PreferencesStore(final Context context) {
        prefs = context.getSharedPreferences("ypl_service_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Getters return the caller's default when the key has never been written.
     */
    public synchronized int getDisplayInterval(int defaultValue) {
        return prefs.getInt("display_interval", defaultValue);
    }

    public synchronized void setDisplayInterval(int value) {
        prefs.edit().putInt("display_interval", value).apply();
    }

    public synchronized long getEmptyIntervalStart(String displayLabel, long defaultTime) {
        // The key is the label followed by a fixed suffix, so each label keeps its own start time;
        // for example, label "main" reads "mainstart_time_empty_interval".
        return prefs.getLong(displayLabel + "start_time_empty_interval", defaultTime);
    }

    public synchronized void setEmptyIntervalStart(String displayLabel, long startTime) {
        prefs.edit().putLong(displayLabel + "start_time_empty_interval", startTime).apply();
    }

    public synchronized int getRequestInterval(int defaultTime) {
        return prefs.getInt("request_interval", defaultTime);
    }

    public synchronized void setRequestInterval(int time) {
        prefs.edit().putInt("request_interval", time).apply();
    }

}
