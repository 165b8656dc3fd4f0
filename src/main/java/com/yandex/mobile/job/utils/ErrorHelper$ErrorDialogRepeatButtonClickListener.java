/*
 * Turns a dialog's repeat click into ErrorListener.onRepeatClicked; ErrorHelper's button wrapper
 * has already dismissed the dialog by the time this runs.
 */
package com.yandex.mobile.job.utils;

import android.content.DialogInterface;

class ErrorHelper$ErrorDialogRepeatButtonClickListener implements DialogInterface.OnClickListener {
        private ErrorHelper$ErrorListener errorListener;

        public ErrorHelper$ErrorDialogRepeatButtonClickListener(ErrorHelper$ErrorListener errorListener){
            this.errorListener = errorListener;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            errorListener.onRepeatClicked();
        }

}
