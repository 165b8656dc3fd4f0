/*
 * Callable that fetches an auth token for one fixed account through the account manager; AmHelper
 * wraps it in an Observable so that the blocking fetch runs off the main thread.
 */
package com.yandex.mobile.job.utils;

import android.accounts.Account;
import android.accounts.OperationCanceledException;

import java.io.IOException;
import java.util.concurrent.Callable;

final class AmHelper$1 implements Callable {

    final Account account;

    AmHelper$1(Account account) {
        this.account = account;
    }

    @Override
    public Object call() throws OperationCanceledException, IOException {
        return fetchAuthToken();
    }

    /**
     * AmHelper.init2 must have run first, because getConfig throws IllegalStateException until it
     * has.
     */
    public String fetchAuthToken() throws OperationCanceledException, IOException {
        return AmHelper.accountManager().blockingGetAuthToken(account, AmHelper.getConfig());
    }
}
