/*
 * Keeps track of which Yandex account is current by writing its name into AccountPreferences, and
 * reports account events to AuthAnalytics. setCurrentAccount always marks the current-account
 * feature as in use before changing the name. markTokenUpdated reports token refreshes only while
 * that mark is absent. Preferences are created lazily, on first use, from the stored context.
 */
package com.yandex.auth.accounts;

import android.content.Context;

import com.yandex.auth.YandexAccount;
import com.yandex.auth.analytics.AccountEvent;
import com.yandex.auth.analytics.AuthAnalytics;
import com.yandex.auth.preferences.AccountPreferences;
import com.yandex.auth.preferences.Editor;
import com.yandex.auth.preferences.impl.AccountPreferencesImpl;
import com.yandex.auth.sync.database.AccountStorage;

public final class AccountSwitcher {

    private Context context;
    private AccountPreferences preferences;
    AccountStorage database;
    AccountManagerApi syncManager;

    public AccountSwitcher(Context context, AccountManagerApi amManager) {
        this.context = context;
        database = new AccountStorage();
        syncManager = amManager;
    }

    /**
     * Switch current YandexAccount to value of account param. Accepts null to "unset" account.
     *
     * @param account Account which will be set as current or null
     * @return true if current yandex account was successfully changed, false otherwise.
     */
    public final boolean setCurrentAccount(YandexAccount account) {
        // The flag is written to both the editor and its bundle before a single commit, and it
        // stays set even when the call later returns false.
        if (!getPreferences().isCurrentAccountUsing()) {
            Editor editor = getPreferences().edit(context);
            editor.editor.putBoolean("is_current_account_using", true);
            editor.bundle.putBoolean("is_current_account_using", true);
            editor.commit();
        }

        if (account == null) {
            getPreferences().edit(context)
                    .setAccountName(null)
                    .commit();
            AuthAnalytics.logAccountEvent((AccountEvent) null);
            return true;
        } else if (account.getUid() != null) {
            getPreferences().edit(context)
                    .setAccountName(account.name)
                    .commit();
            reportAnalytics(account, null);
            return true;
        } else {
            return false;
        }
    }

    public final void markTokenUpdated(YandexAccount account) {
        // Once setCurrentAccount has run, the flag is true and token updates are no longer
        // reported.
        if (!getPreferences().isCurrentAccountUsing()) {
            reportAnalytics(account, "otoken");
        }
    }

    private static void reportAnalytics(YandexAccount account, String source) {
        // Accounts without a uid produce no event.
        if (account.getUid() != null) {
            AuthAnalytics.logAccountEvent(new AccountEvent(
                    account.getUid(), account.getAccountType(), source));
        }
    }

    final AccountPreferences getPreferences() {
        if (preferences == null) {
            preferences = new AccountPreferencesImpl(context);
        }
        return preferences;
    }
}
