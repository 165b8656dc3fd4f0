/*
 * Classifies request failures and tells the user about them. handleError unwraps a RoboSpice
 * NetworkException to its cause and checks for SSL first, then for Retrofit HTTP and network
 * kinds. HTTP and network errors get a server or network dialog whose OK and repeat buttons call
 * back into the given ErrorListener, and anything else gets a toast. Dialogs are built only when
 * the given context is the activity AppHelper holds as current, and they are shown with
 * BadTokenException caught, so a stale context means no dialog rather than a crash.
 */
package com.yandex.mobile.job.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.view.WindowManager;

import com.octo.android.robospice.exception.NetworkException;
import com.yandex.mobile.job.R;

import java.security.cert.CertificateException;

import javax.net.ssl.SSLException;

import retrofit.RetrofitError;

public class ErrorHelper {

    public static ErrorHelper$Type handleError(Context context, NetworkException e, ErrorHelper$ErrorListener errorListener) {
        final ErrorHelper$Type errorType;
        // SSL is tested first and shows nothing here, leaving the response to the caller. Because
        // the SSL test also looks inside a RetrofitError's cause, such a failure comes back as SSL
        // whatever kind Retrofit gave it.
        if (isSslError(e)) {
            errorType = ErrorHelper$Type.SSL;
        } else if (isHttpError(e)) {
            showServerErrorDialog(context, new ErrorHelper$ErrorDialogOkButtonClickListener(errorListener), new ErrorHelper$ErrorDialogRepeatButtonClickListener(errorListener));
            errorType = ErrorHelper$Type.SERVER;
        } else if (isNetworkError(e)) {
            showNetworkErrorDialog(context, new ErrorHelper$ErrorDialogOkButtonClickListener(errorListener), new ErrorHelper$ErrorDialogRepeatButtonClickListener(errorListener));
            errorType = ErrorHelper$Type.NETWORK;
        } else {
            // Anything that is neither SSL, HTTP nor network gets a toast, with no callback to the
            // listener.
            showInternalErrorDialog();
            errorType = ErrorHelper$Type.INTERNAL;
        }
        return errorType;
    }

    /**
     * @return true, if exception is Retrofit network exception
     */
    public static boolean isNetworkError(Throwable origException) {
        // Same unwrapping as isHttpError; a cause that is not a RetrofitError is never a network
        // error.
        Throwable exception = unwrapThrowable(origException);
        if (exception instanceof RetrofitError) {
            final RetrofitError.Kind kind = ((RetrofitError) exception).getKind();
            return RetrofitError.Kind.NETWORK.equals(kind);
        }
        return false;
    }

    /**
     * @return true, if exception is Retrofit generic http error
     */
    public static boolean isHttpError(Throwable origException) {
        Throwable exception = unwrapThrowable(origException);
        if (exception instanceof RetrofitError) {
            final RetrofitError.Kind kind = ((RetrofitError) exception).getKind();
            return RetrofitError.Kind.HTTP.equals(kind);
        }
        return false;
    }

    /**
     * @return true, if exception is connected with errors in ssl protocol
     */
    public static boolean isSslError(Throwable origException) {
        final Throwable exception;
        // Up to two layers are peeled off: a NetworkException wrapper, then a RetrofitError's
        // cause.
        final Throwable unwrappedException = unwrapThrowable(origException);

        // unwrap the cause of a RetrofitError
        if (unwrappedException instanceof RetrofitError && unwrappedException.getCause() != null) {
            exception = unwrappedException.getCause();
        } else {
            exception = unwrappedException;
        }

        if (exception instanceof SSLException || exception instanceof CertificateException) {
            return true;
        }

        // One more level is checked, so a NetworkException wrapping a RetrofitError whose cause is
        // an IOException caused by an SSLException is still classed as SSL.
        final Throwable cause = exception.getCause();

        return cause != null &&
                (cause instanceof SSLException || cause instanceof CertificateException);
    }

    private static Throwable unwrapThrowable(Throwable exception) {
        Throwable res = exception;
        // Strips one NetworkException layer, and only when it has a cause; any other throwable
        // passes through unchanged.
        if (res instanceof NetworkException && exception.getCause() != null) {
            res = exception.getCause();
        }
        return res;
    }

    /**
     * Creates and shows alert dialog, that informs, that an SSL error occurred with OK button
     */
    public static void showErrorDialog(Context context, DialogInterface.OnClickListener okButtonListener) {
        // No repeat listener is passed, so the dialog gets only the OK button.
        showDialog(context, R.string.ssl_internal, okButtonListener, null);
    }

    public static void showNetworkErrorDialog(Context context,
                                              DialogInterface.OnClickListener okButtonListener,
                                              DialogInterface.OnClickListener repeatButtonListener) {
        showDialog(context, R.string.network_error, okButtonListener, repeatButtonListener);
    }

    public static void showServerErrorDialog(Context context,
                                             DialogInterface.OnClickListener okButtonListener,
                                             DialogInterface.OnClickListener repeatButtonListener) {
        showDialog(context, R.string.server_error, okButtonListener, repeatButtonListener);
    }

    public static void showInternalErrorDialog() {
        // Shown as a toast against the current activity rather than as a dialog.
        AppHelper.showToastRes(R.string.internal_error);
    }

    public static void showDialogSafely(Dialog dialog) {
        if (dialog != null) {
            try {
                // The BadTokenException from a dialog whose window can no longer be attached is
                // reported, and the dialog is dropped.
                dialog.show();

            } catch (WindowManager.BadTokenException e) {
                L.reportException("#showDialog", e.getMessage(), e);
            }
        }
    }

    private static void showDialog(Context context, @StringRes int message,
                            DialogInterface.OnClickListener okButtonListener,
                            DialogInterface.OnClickListener repeatButtonListener) {
        Dialog dialog = createDialog(context, message, okButtonListener, repeatButtonListener);
        showDialogSafely(dialog);
    }

    private static Dialog createDialog(Context context, @StringRes int message,
                            DialogInterface.OnClickListener okButtonListener,
                            DialogInterface.OnClickListener repeatButtonListener) {
        Dialog dialog = null;
        // Only the activity AppHelper holds as current may host the dialog; any other or null
        // context yields null, which showDialogSafely skips.
        if (context != null && AppHelper.getCurrentActivity() == context) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setMessage(message);
            // The dialog is not cancelable, so it closes only through a button, whose wrapper
            // dismisses it.
            alertDialogBuilder.setCancelable(false);
            
            // Buttons are added only for non-null listeners, and each wrapper dismisses the dialog
            // before forwarding the click.
            if (okButtonListener != null) alertDialogBuilder.setPositiveButton(R.string.ok, new ErrorHelper$1(okButtonListener));

            if (repeatButtonListener != null) alertDialogBuilder.setNegativeButton(R.string.repeat, new ErrorHelper$2(repeatButtonListener));

            dialog = alertDialogBuilder.create();
        }
        
        return dialog;
    }
}
