/*
 * Thin wrapper over the platform AccountManager for reading and writing account user data and
 * passwords.
 */
package com.yandex.auth.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public final class AccountStorage {
    /**
     * Package-private so SystemAccountManager can call addAccountExplicitly, setPassword,
     * getAccounts and removeAccount on it directly.
     */
    AccountManager accountManager;

    public AccountStorage(Context context) {
        this.accountManager = AccountManager.get(context);
    }

    /**
     * Values are plain strings; SystemAccountManager keeps account_type, affinity and extra_data
     * under these keys.
     */
    public final void setUserData(Account account, String key, String value) {
        this.accountManager.setUserData(account, key, value);
    }

    public final String getUserData(Account account, String key) {
        return this.accountManager.getUserData(account, key);
    }

    public final Account[] getAccountsByType(String type) {
        return this.accountManager.getAccountsByType(type);
    }

    public final String getPassword(Account account) {
        return this.accountManager.getPassword(account);
    }
}
