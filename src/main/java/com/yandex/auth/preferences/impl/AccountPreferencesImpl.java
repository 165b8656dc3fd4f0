/*
 * Loads the two values once in the constructor and serves every later read from the Bundle, never
 * from the file. A missing file gives false and null. Every read holds the class-wide LOCK.
 * getLock and getValues expose that lock and the Bundle, so the Editor can update the same Bundle
 * under the same lock.
 */
package com.yandex.auth.preferences.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.yandex.auth.preferences.AccountPreferences;
import com.yandex.auth.preferences.Editor;

/**
 * Account preferences in the SharedPreferences file "am_account_preferences", read through an
 * in-memory copy that Editor.commit keeps up to date.
 */
public final class AccountPreferencesImpl implements AccountPreferences {
    private static final String FILE = "am_account_preferences";
    /**
     * Static, so all instances and their editors share one lock, although each instance has its
     * own Bundle.
     */
    private static final Object LOCK = new Object();

    /**
     * Mirror of the file's two keys, touched only under LOCK here.
     */
    private final Bundle values = new Bundle();

    public AccountPreferencesImpl(Context context) {
        // The file is read outside the lock; only the copy into the Bundle is guarded.
        SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        synchronized (LOCK) {
            values.putString("current_account_name", prefs.getString("current_account_name", null));
            values.putBoolean("is_current_account_using", prefs.getBoolean("is_current_account_using", false));
        }
    }

    public static Object getLock() {
        return LOCK;
    }

    public static Bundle getValues(AccountPreferencesImpl preferences) {
        // Returns the live Bundle, not a copy, so callers must hold getLock while using it.
        return preferences.values;
    }

    @Override
    public boolean isCurrentAccountUsing() {
        synchronized (LOCK) {
            return values.getBoolean("is_current_account_using", false);
        }
    }

    @Override
    public String getCurrentAccountName() {
        synchronized (LOCK) {
            return values.getString("current_account_name");
        }
    }

    @Override
    public Editor edit(Context context) {
        // Each call opens a fresh SharedPreferences editor bound to this instance.
        return new Editor(this, context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit());
    }
}
