/*
 * Wraps one private SharedPreferences file that holds the banner hide-interval start time, whether
 * data migration has completed, and whether this is the first session.
 */
package com.yandex.promolib.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PromoPreferences {
    private SharedPreferences preferences;

    public PromoPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        preferences = context.getSharedPreferences("ypl_preferences", 0);
    }

    /**
     * synchronized only orders calls on the same instance. apply writes to disk in the background,
     * while the new value is readable in memory at once.
     */
    public synchronized void setBannerHideIntervalStart(long timestamp) {
        preferences.edit().putLong("banner_hide_interval_start", timestamp).apply();
    }

    public synchronized boolean isDataMigrationCompleted() {
        return preferences.getBoolean("data_migration_completed", false);
    }

    /**
     * The caller's default is returned until setFirstSession has stored a value.
     */
    public synchronized boolean isFirstSession(boolean sessionDefault) {
        return preferences.getBoolean("is_first_session", sessionDefault);
    }

    public synchronized long getBannerHideIntervalStart(long intervalStartDefault) {
        return preferences.getLong("banner_hide_interval_start", intervalStartDefault);
    }

    public synchronized void setDataMigrationCompleted() {
        preferences.edit().putBoolean("data_migration_completed", true).apply();
    }

    public synchronized void setFirstSession(boolean forTheRightReason) {
        preferences.edit().putBoolean("is_first_session", forTheRightReason).apply();
    }
}
