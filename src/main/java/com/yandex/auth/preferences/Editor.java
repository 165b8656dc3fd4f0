/*
 * Batches account preference writes: each setter puts a value both into a SharedPreferences editor
 * and into a Bundle. commit() writes the editor to disk and then merges the Bundle into the
 * store's in-memory values, holding one shared lock for both steps.
 */
package com.yandex.auth.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.yandex.auth.preferences.impl.AccountPreferencesImpl;

/**
 * Defer SharedPreferences writing by holding values in bundle
 */
public final class Editor {
    private AccountPreferencesImpl store;

    public final Bundle bundle;
    public final SharedPreferences.Editor editor;

    public Editor(AccountPreferencesImpl store, SharedPreferences.Editor edit) {
        this.store = store;
        this.bundle = new Bundle();
        this.editor = edit;
    }

    public final Editor setAccountName(String accountName) {
        editor.putString("current_account_name", accountName);
        // The same key is kept in the Bundle so the in-memory copy can be updated after the disk
        // write.
        bundle.putString("current_account_name", accountName);
        return this;
    }

    public final void commit() {
        synchronized (AccountPreferencesImpl.getLock()) {
            editor.commit();
            AccountPreferencesImpl.getValues(store).putAll(bundle);
        }
    }
}
