/*
 * Turns a dialog's OK click into ErrorListener.onOkClicked, ignoring which dialog and button
 * fired; handleError pairs it with the repeat adapter for the same listener.
 */
package com.yandex.mobile.job.utils;

import android.content.DialogInterface;

class ErrorHelper$ErrorDialogOkButtonClickListener implements DialogInterface.OnClickListener {
        private ErrorHelper$ErrorListener errorListener;

        public ErrorHelper$ErrorDialogOkButtonClickListener(ErrorHelper$ErrorListener errorListener){
            this.errorListener = errorListener;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            errorListener.onOkClicked();
        }

}
