/*
 * Handles the negative button of a pinning warning dialog: it rejects the owning task's issue,
 * then reports false to the outer owner's warning listener.
 */
package com.yandex.auth.accounts;

import android.content.DialogInterface;

final class NegativeDialogClickListener implements DialogInterface.OnClickListener {
    private PinningDialogTask owner;

    NegativeDialogClickListener(PinningDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.issue.reject();
        this.owner.owner.warningResolveListener.onIssueResolved(false);
    }
}
