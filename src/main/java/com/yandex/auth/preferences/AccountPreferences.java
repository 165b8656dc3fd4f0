/*
 * Read side of the current-account setting; writes go through the Editor that edit returns for a
 * given Context.
 */
package com.yandex.auth.preferences;

import android.content.Context;

/**
 * Which account is the current one, kept across restarts.
 */
public interface AccountPreferences {
    /**
     * False until an account has been chosen as current for the first time.
     */
    boolean isCurrentAccountUsing();

    String getCurrentAccountName();

    Editor edit(Context context);
}
