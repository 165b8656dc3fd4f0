/*
 * Carries an account together with an AccountManagerCallback, a Handler and an AsyncCallback for
 * one sync request; its package-visible fields are set only by the constructor.
 */
package com.yandex.auth.sync;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.os.Handler;

import com.yandex.auth.async.AsyncCallback;

public final class AccountSyncRequest {
    /* package */ Account account;
    /* package */ AccountManagerCallback<Boolean> callback;
    /* package */ Handler handler;
    /* package */ AsyncCallback<Boolean> listener;

    public AccountSyncRequest(Account account, AccountManagerCallback<Boolean> callback, Handler handler, AsyncCallback<Boolean> callback2) {
        this.account = account;
        this.callback = callback;
        this.handler = handler;
        // The constructor's callback2 argument is stored here.
        this.listener = callback2;
    }
}
