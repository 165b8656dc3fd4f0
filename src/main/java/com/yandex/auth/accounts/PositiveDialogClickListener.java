/*
 * Handles the positive button of a pinning warning dialog: it accepts the owning task's issue,
 * then reports true to the outer owner's warning listener.
 */
package com.yandex.auth.accounts;

import android.content.DialogInterface;

final class PositiveDialogClickListener implements DialogInterface.OnClickListener {
    private PinningDialogTask owner;

    PositiveDialogClickListener(PinningDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.issue.accept();
        this.owner.owner.warningResolveListener.onIssueResolved(true);
    }
}
