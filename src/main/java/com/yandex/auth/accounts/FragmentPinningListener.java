/*
 * Resolves SSL pinning trust issues, either by a fixed policy or by asking the user. In ask mode,
 * the warning is shown through a FragmentManager or posted as a dialog to a Context's main looper.
 * Both are held weakly, and the issue is rejected once the referent has been collected.
 */
package com.yandex.auth.accounts;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.yandex.sslpinning.core.PinningListener;
import com.yandex.sslpinning.core.TrustIssue;
import com.yandex.sslpinning.extended.OnWarningDialogResolveListener;
import com.yandex.sslpinning.extended.PinningUiUtil;

import java.lang.ref.WeakReference;

public final class FragmentPinningListener implements PinningListener {
    // 0 asks the user, 1 accepts every issue, 2 rejects every issue
    static int mode = 0;
    private WeakReference<Context> contextRef;
    private WeakReference<FragmentManager> fragmentManagerRef;
    /**
     * Passed to PinningUiUtil with each shown warning; public so callers can replace it.
     */
    public OnWarningDialogResolveListener warningResolveListener = new WarningResolveListener();

    public FragmentPinningListener(FragmentManager fragmentManager) {
        this.fragmentManagerRef = new WeakReference<>(fragmentManager);
    }

    public FragmentPinningListener(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public final void onTrustIssue(TrustIssue trustIssue) {
        // Mode values other than 0, 1 and 2 make no decision here.
        if (mode == 0) {
            if (this.fragmentManagerRef != null) {
                FragmentManager fragmentManager = this.fragmentManagerRef.get();
                if (fragmentManager == null) {
                    trustIssue.reject();
                    return;
                } else {
                    PinningUiUtil.show(fragmentManager, trustIssue, this.warningResolveListener);
                    return;
                }
            } else if (this.contextRef != null) {
                Context context = this.contextRef.get();
                if (context == null) {
                    trustIssue.reject();
                    return;
                } else {
                    // The dialog is built on the main thread, so it is posted there rather than
                    // shown from the calling thread.
                    new Handler(context.getMainLooper()).post(new PinningDialogTask(this, context, trustIssue));
                    return;
                }
            } else {
                return;
            }
        } else if (mode == 1) {
            trustIssue.accept();
            return;
        } else if (mode == 2) {
            trustIssue.reject();
            return;
        } else {
            return;
        }
    }
}
