/*
 * Handles the dialog's yes button: it reports onStart, then either reports an error when no
 * account is set or asks the account manager to remove the account, with RemoveAccountCallback
 * reporting the result.
 */
package com.yandex.auth.login;

import android.content.DialogInterface;

import com.yandex.auth.YandexAccountManager;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private DeleteAccountDialog dialog;

    DeleteConfirmListener(DeleteAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialog.resultCallback.onStart();
        if (dialog.account == null) {
            dialog.resultCallback.onError(new Exception("Account is NULL"));
        } else {
            YandexAccountManager.from(dialog.getActivity()).removeAccount(dialog.account, new RemoveAccountCallback(dialog), null);
        }
    }
}
