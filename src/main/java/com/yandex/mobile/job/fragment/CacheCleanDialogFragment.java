/*
 * Dialog that cannot be cancelled and makes the user choose a cache-clearing mode. The positive
 * button starts CacheCleanerService to clear everything, and the negative button starts it to
 * clear companies only.
 */
package com.yandex.mobile.job.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.service.CacheCleanerService;
import com.yandex.mobile.job.utils.AppHelper;

public class CacheCleanDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.cache_clean_message));
        builder.setPositiveButton(getString(R.string.button_clear_company_and_search),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts the cleaner with the application context and then dismisses at
                        // once, without waiting for cleanup to finish.
                        CacheCleanerService.createBuilder(AppHelper.getAppContext()).clearAll().start();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getString(R.string.button_clear_company_only),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CacheCleanerService.createBuilder(AppHelper.getAppContext()).clearCompaniesOnly().start();
                        dialog.dismiss();
                    }
                });
        // Cancelling is turned off in three places (the builder, the DialogFragment that controls
        // the shown dialog, and outside touches), so neither back nor tapping outside closes it
        // without a choice.
        builder.setCancelable(false);
        setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
