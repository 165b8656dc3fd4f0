/*
 * Wraps the caller's callback for getAuthToken. It reads the finished future, marks the token
 * updated for the account named in the result, logs the outcome with AuthAnalytics, then passes
 * the same future to the caller's callback when there is one.
 */
package com.yandex.auth.accounts;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;

import com.yandex.auth.analytics.AuthAnalytics;

final class AuthTokenCallback implements AccountManagerCallback<Bundle> {
    private AbstractAccountManager accountManager;
    private AccountManagerCallback callback;

    AuthTokenCallback(AbstractAccountManager manager, AccountManagerCallback callback) {
        this.accountManager = manager;
        this.callback = callback;
    }


    @Override
    public final void run(AccountManagerFuture<Bundle> future) {

        Bundle bundle = null;
        String result = null;
        String accountName = null;
        // Catching every exception here means logging always happens. The label is success,
        // nullResult, or the exception's simple class name.
        try {
            bundle = future.getResult();
            result = bundle != null ? "success" : "nullResult";
        } catch (Exception e) {
            result = e.getClass().getSimpleName();
        }

        if ((bundle != null) && bundle.containsKey(AccountManager.KEY_AUTHTOKEN)) {
            accountName = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
            // Looks the account up by the name returned in the bundle, not by the requested
            // account.
            CachedYandexAccount cachedAccount = accountManager.findAccount(accountName, null, false);
            accountManager.accountStore.markTokenUpdated(cachedAccount);
        }

        AuthAnalytics
                .logGetAuthTokenResult(bundle != null, result, accountName);

        if (callback != null) {
            callback.run(future);
        }
    }
}
