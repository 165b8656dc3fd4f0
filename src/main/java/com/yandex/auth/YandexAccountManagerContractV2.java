/*
 * Declares the token calls: an asynchronous fetch for an Account that returns a future and reports
 * to an optional callback and handler, a blocking fetch by account name that fails with
 * AmException, and invalidation of a token by its value.
 */
package com.yandex.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.os.Handler;

import com.yandex.auth.exceptions.AmException;

/**
 * Token access by account name, backed by the local account storage.
 */
public interface YandexAccountManagerContractV2 {
    AccountManagerFuture<Bundle> getAuthToken(Account account, AccountManagerCallback<Bundle> callback, Handler handler);

    String blockingGetAuthToken(String accountName) throws AmException;

    void invalidateAuthToken(String token);
}
