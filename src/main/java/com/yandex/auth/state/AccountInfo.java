/*
 * Copies the name and type out of an Account when it is constructed. After that, reads never touch
 * the Account again.
 */
package com.yandex.auth.state;

import android.accounts.Account;

/**
 * An account on the device, as listed in the debug report (its public fields become the report's
 * keys).
 */
public final class AccountInfo {
    public final String name;
    public final String type;

    public AccountInfo(Account account) {
        this.name = account.name;
        this.type = account.type;
    }
}
