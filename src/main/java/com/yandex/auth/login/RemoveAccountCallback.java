/*
 * Receives the account removal result and passes it to the dialog's callback: success carries the
 * dialog's account, and any exception thrown by getResult becomes an error.
 */
package com.yandex.auth.login;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

final class RemoveAccountCallback implements AccountManagerCallback<Boolean> {
    private DeleteAccountDialog dialog;

    RemoveAccountCallback(DeleteAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run(AccountManagerFuture<Boolean> accountManagerFuture) {
        try {
            accountManagerFuture.getResult();
            dialog.resultCallback.onSuccess(dialog.account);
        } catch (Exception e) {
            dialog.resultCallback.onError(e);
        }
    }
}
