/*
 * A process-wide instance holds three flags, of which at most one is set. processError lets
 * ErrorHelper classify and show the error, resets the flags, and sets the one for that type;
 * resetErrors clears them all. The static methods write the flags of the one instance, while the
 * getters are read through getInstance.
 */
package com.yandex.mobile.job.service;

import android.app.Activity;
import android.content.DialogInterface;

import com.octo.android.robospice.exception.NetworkException;
import com.yandex.mobile.job.utils.ErrorHelper;
import com.yandex.mobile.job.utils.ErrorHelper$ErrorListener;
import com.yandex.mobile.job.utils.ErrorHelper$Type;

/**
 * Remembers the kind of the last failed job request for the list's status line until a request
 * succeeds, and shows the error dialogs through ErrorHelper.
 */
public class ErrorProcessService {

    private static final ErrorProcessService instance = new ErrorProcessService();

    private boolean networkError;
    private boolean generalError;
    private boolean sslError;

    public static ErrorProcessService getInstance() {
        return instance;
    }

    public boolean hasNetworkError() {
        return networkError;
    }

    public boolean hasGeneralError() {
        return generalError;
    }

    public boolean hasSslError() {
        return sslError;
    }

    /**
     * Network and server errors get ErrorHelper's dialog with OK and Repeat; an SSL error, for
     * which ErrorHelper shows nothing, gets the SSL dialog with OK only.
     */
    public static void processError(Activity activity, NetworkException e, final ErrorHelper$ErrorListener listener) {
        // Classification comes first; the flags are reset afterwards so exactly one of them is set
        // below.
        ErrorHelper$Type type = ErrorHelper.handleError(activity, e, listener);

        resetErrors();
        switch (type) {
            case NETWORK:
                instance.networkError = true;
                break;
            case SSL:
                instance.sslError = true;
                // OK in this dialog calls the listener's onOkClicked; it offers no repeat path.
                ErrorHelper.showErrorDialog(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOkClicked();
                    }
                });
                break;
            // Every type other than network and SSL sets generalError.
            default:
                instance.generalError = true;
                break;
        }
    }

    /**
     * Also called at the start of processError, so an earlier kind does not linger alongside the
     * new one.
     */
    public static void resetErrors() {
        instance.networkError = false;
        instance.generalError = false;
        instance.sslError = false;
    }

    /**
     * The dialog for a failed request whose kind is not known, with OK and Repeat.
     */
    public static void showErrorDialog(Activity activity, DialogInterface.OnClickListener okListener,
                                       DialogInterface.OnClickListener repeatListener) {
        ErrorHelper.showNetworkErrorDialog(activity, okListener, repeatListener);
    }
}
