/*
 * Callback reporting whether the user accepted the warning dialog's issue.
 */
package com.yandex.sslpinning.extended;

public interface OnWarningDialogResolveListener {
    void onIssueResolved(boolean accepted);
}
