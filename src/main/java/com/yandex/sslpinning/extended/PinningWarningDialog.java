/*
 * Warns about a trust issue in a platform DialogFragment with proceed and cancel buttons, and
 * settles the issue from the user's choice. Proceed accepts the issue and reports true to the
 * listener; cancel and other dismissals reach onDismiss, which rejects an issue not yet handled
 * and reports false. The fragment is retained across configuration changes so its fields survive,
 * and onDestroyView keeps that teardown from counting as a dismissal.
 */
package com.yandex.sslpinning.extended;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.yandex.sslpinning.core.TrustIssue;

public class PinningWarningDialog extends DialogFragment implements View.OnClickListener {
    private TrustIssue issue;
    private OnWarningDialogResolveListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps issue and listener, which are plain fields and not saved to
        // a Bundle, across activity recreation.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is set, so this is done here and not in
        // onCreateView.
        dlg.requestWindowFeature(STYLE_NO_TITLE);
        WindowManager.LayoutParams attributes = dlg.getWindow().getAttributes();
        attributes.windowAnimations = R.style.SslPinningDialog_Window;
        return dlg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.ssl_pinning_dialog, container, false);

        Button btnProceed = (Button) view.findViewById(R.id.ssl_pinning_button_proceed);
        Button btnCancel = (Button) view.findViewById(R.id.ssl_pinning_button_cancel);

        btnProceed.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ssl_pinning_button_proceed) {
            proceed();
        } else if (viewId == R.id.ssl_pinning_button_cancel) {
            dismissDialog();
        }
    }

    public void setIssue(TrustIssue issue) {
        this.issue = issue;
    }

    public void setListener(OnWarningDialogResolveListener listener) {
        this.listener = listener;
    }

    private void dismissDialog() {
        dismissAllowingStateLoss();
    }

    private void proceed() {
        // onDismiss also runs for this dismissal and skips rejection once the issue reports itself
        // handled.
        dismissAllowingStateLoss();
        if (issue != null) {
            issue.accept();
            notifyIssueResolved(true);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        // Cancel, back press or any dismissal without a prior accept lands here and rejects the
        // issue.
        if (issue != null && !issue.isHandled()) {
            issue.reject();
            notifyIssueResolved(false);
        }
        if (activity != null && activity instanceof OnDismissListener) {
            ((OnDismissListener) activity).onDismiss(dialog);
        }
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            // Clearing the dismiss message stops view teardown of the retained fragment from
            // calling onDismiss, which would reject the issue on rotation.
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    private void notifyIssueResolved(boolean proceeded) {
        if (listener != null) {
            listener.onIssueResolved(proceeded);
        }
    }
}
