/*
 * Sends error reports to both YandexMetrica and Crashlytics: logException and error route to
 * reportException under the fixed tag "Acme.Careers", while logTagged and logMessage have empty
 * bodies.
 */
package com.yandex.mobile.job.utils;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.yandex.metrica.YandexMetrica;

public class L {

    public static void logTagged(String tag, String message) {

    }

    public static void logMessage(String message) {

    }

    public static void logException(String message, Throwable throwable) {
        reportException("Acme.Careers", message, throwable);
    }

    public static void error(String message, Exception exception) {
        reportException("Acme.Careers", message, exception);
    }

    public static void reportException(String tag, String message, Throwable throwable) {
        try {
            // A failure in Metrica reporting is caught here, so the Crashlytics calls below still
            // run.
            YandexMetrica.reportError(message, throwable);
        } catch (Exception e) {
            // reporting failures are ignored
        }

        // Crashlytics receives both the tagged message at error priority and the throwable itself.
        Crashlytics.log(Log.ERROR, tag, message);
        Crashlytics.logException(throwable);
    }
}
