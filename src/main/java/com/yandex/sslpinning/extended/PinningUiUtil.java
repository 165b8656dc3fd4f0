/*
 * Shows the support-library pinning warning dialog for a trust issue, with an optional listener
 * that is told whether the user proceeded.
 */
package com.yandex.sslpinning.extended;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.yandex.sslpinning.core.TrustIssue;

public class PinningUiUtil {

    public static void show(FragmentManager fm, TrustIssue issue) {
        show(fm, issue, null);
    }

    public static void show(FragmentManager fm, TrustIssue issue, OnWarningDialogResolveListener listener) {
        FragmentTransaction ft = fm.beginTransaction();
        PinningWarningDialogSupport dlg = new PinningWarningDialogSupport();
        dlg.setIssue(issue);
        dlg.setListener(listener);
        // The tag is fixed, so a dialog already showing can be found by it through the
        // FragmentManager.
        dlg.show(ft, "com.yandex.sslpinning.extended.pinning_dialog");
    }

}
