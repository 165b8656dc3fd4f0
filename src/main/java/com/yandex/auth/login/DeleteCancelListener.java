/*
 * Handles the dialog's no button by reporting only onStop, so the host hides progress and gets
 * neither success nor error.
 */
package com.yandex.auth.login;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
    private DeleteAccountDialog dialog;

    DeleteCancelListener(DeleteAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialog.resultCallback.onStop();
    }
}
