/*
 * Background task built by startAuthTokenRequest. When CommandExecutor runs it, it asks a new
 * Authenticator on the manager's context for a token for the account, client id and options it
 * holds, and its return value becomes the CallbackAccountFuture's result.
 */
package com.yandex.auth.accounts;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import com.yandex.auth.authenticator.Authenticator;

import java.util.concurrent.Callable;

final class AuthTokenCallable implements Callable {
    private Account account;
    private AbstractAccountManager accountManager;
    private String accountType;
    private Bundle options;
    AuthTokenCallable(AbstractAccountManager manager, Account account, String accountType,
            Bundle options) {
        this.accountManager = manager;
        this.account = account;
        this.accountType = accountType;
        this.options = options;
    }

    @Override
    public final Object call() {
        Context context = accountManager.context;
        Authenticator authenticator =
                new Authenticator(context);
        return authenticator
                .getAuthTokenInternal(
                        null, account, accountType,
                        options, false);
    }

}
