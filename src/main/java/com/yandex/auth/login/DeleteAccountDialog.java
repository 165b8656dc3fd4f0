/*
 * Confirmation dialog for removing one account. Its yes and no buttons are handled by
 * DeleteConfirmListener and DeleteCancelListener, which report through resultCallback, whose
 * delegate is set with setCallback. The account field must be set before the dialog is created,
 * because the message is built from its name.
 */
package com.yandex.auth.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.yandex.auth.AuthHelper;
import com.yandex.auth.R;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.base.ForwardingCallback;
import com.yandex.auth.base.ResultCallback;

public class DeleteAccountDialog extends DialogFragment {
    public static final String TAG = AuthHelper.buildLogTag(DeleteAccountDialog.class);
    /**
     * Listeners hold this one forwarder, so the delegate can be replaced after recreation.
     */
    final ForwardingCallback<YandexAccount, Exception> resultCallback = new ForwardingCallback<>();
    YandexAccount account;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(this));
        builder.setNegativeButton(android.R.string.no, new DeleteCancelListener(this));
        builder.setMessage(getString(R.string.am_delete_account_question, account.name));
        return builder.create();
    }

    public final DeleteAccountDialog setCallback(ResultCallback<YandexAccount, Exception> configData) {
        resultCallback.delegate = configData;
        return this;
    }
}
