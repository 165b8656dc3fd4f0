/*
 * Records the dialog outcome in FragmentPinningListener.mode: 1 when the issue is accepted, 2 when
 * it is rejected.
 */
package com.yandex.auth.accounts;

import com.yandex.sslpinning.extended.OnWarningDialogResolveListener;

final class WarningResolveListener implements OnWarningDialogResolveListener {
    WarningResolveListener() {
    }

    @Override
    public final void onIssueResolved(boolean accept) {
        FragmentPinningListener.mode = accept ? 1 : 2;
    }
}
