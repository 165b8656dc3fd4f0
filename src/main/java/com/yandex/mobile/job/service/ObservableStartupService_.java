/*
 * Provides a single ObservableStartupService for the process, created lazily with the application
 * context. On creation, init_ wires in the preferences, location provider, migration helper and a
 * new IntegrityChecker.
 */
package com.yandex.mobile.job.service;

import android.content.Context;

import com.yandex.mobile.job.model.SystemPref_;
import com.yandex.mobile.job.utils.MigrationHelper_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ObservableStartupService_ extends ObservableStartupService
{

    private static ObservableStartupService_ instance;

    private Context context;

    public static ObservableStartupService_ getInstance_(Context context) {
        if (instance == null) {
            // The view-change notifier is cleared while the bean initializes and restored
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is used so the singleton does not keep a shorter-lived
            // context.
            instance = new ObservableStartupService_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private ObservableStartupService_(Context context) {
        this.context = context;
    }

    private void init_() {
        prefs = new SystemPref_(context);
        locationProvider = CurrentLocationProvider_.getInstance_(context);
        migrationHelper = MigrationHelper_.getInstance_(context);
        integrityChecker = IntegrityChecker_.getInstance_(context);
    }

}
