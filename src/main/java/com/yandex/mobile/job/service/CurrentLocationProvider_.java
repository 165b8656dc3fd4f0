/*
 * Lazily creates the single CurrentLocationProvider, bound to the application context, so location
 * lookups and findRegion queries never hold an activity.
 */
package com.yandex.mobile.job.service;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CurrentLocationProvider_ extends CurrentLocationProvider
{
    private static CurrentLocationProvider_ instance;

    public static CurrentLocationProvider_ getInstance_(Context context) {
        if (instance == null) {
            // The current view-change notifier is cleared during construction and restored
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new CurrentLocationProvider_(context.getApplicationContext());
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private CurrentLocationProvider_(Context context) {
        this.context = context;
    }
}
