/*
 * Shows the SSL pinning warning as an AlertDialog; FragmentPinningListener posts it to its
 * Context's main looper. Each button's listener receives this task, so it can reach the issue and
 * the owning listener through the package-private fields.
 */
package com.yandex.auth.accounts;

import android.app.AlertDialog;
import android.content.Context;

import com.yandex.auth.R;
import com.yandex.sslpinning.core.TrustIssue;

final class PinningDialogTask implements Runnable {
    private Context context;
    final TrustIssue issue;
    final FragmentPinningListener owner;

    PinningDialogTask(FragmentPinningListener fragmentPinningListener, Context context, TrustIssue trustIssue) {
        this.owner = fragmentPinningListener;
        this.context = context;
        this.issue = trustIssue;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage(R.string.ssl_pinning_dialog_text);
        builder.setPositiveButton(R.string.ssl_pinning_dialog_ok, new PositiveDialogClickListener(this));
        builder.setNegativeButton(R.string.ssl_pinning_dialog_cancel, new NegativeDialogClickListener(this));
        builder.show();
    }
}
