/*
 * Lazily creates the single APIStatusChecker, bound to the application context rather than to
 * whatever context the caller passes.
 */
package com.yandex.mobile.job.service;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class APIStatusChecker_ extends APIStatusChecker
{
    private static APIStatusChecker_ instance;
    private Context context;

    public static APIStatusChecker_ getInstance_(Context context) {
        if (instance == null) {
            // The current view-change notifier is cleared during construction and restored right
            // after, leaving the caller's notifier as it was.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new APIStatusChecker_(context.getApplicationContext());
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private APIStatusChecker_(Context context) {
        this.context = context;
    }
}
