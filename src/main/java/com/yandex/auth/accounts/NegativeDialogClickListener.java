package com.yandex.auth.accounts;

import android.content.DialogInterface;

final class NegativeDialogClickListener implements DialogInterface.OnClickListener {
    private PinningWarningDialog owner;

    NegativeDialogClickListener(PinningWarningDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.issue.decline();
        this.owner.host.resolveListener.onIssueResolved(false);
    }
}
