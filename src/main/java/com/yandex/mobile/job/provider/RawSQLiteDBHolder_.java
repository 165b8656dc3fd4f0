/*
 * Hands out the holder singleton, built with the application context when one is available.
 */
package com.yandex.mobile.job.provider;

import android.content.Context;

/**
 * Singleton scope: one instance bound to the application context. A new application context (a
 * new Robolectric test) gets a new instance.
 */
public final class RawSQLiteDBHolder_ extends RawSQLiteDBHolder {

    private static RawSQLiteDBHolder_ instance_;
    private Context context_;

    private RawSQLiteDBHolder_(Context context) {
        context_ = context;
    }

    public static synchronized RawSQLiteDBHolder_ getInstance_(Context context) {
        // Falls back to the given context itself when it has no application context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Compares by identity: a different application context replaces the instance, dropping
        // the old one together with its helper.
        if (instance_ == null || instance_.context_ != appContext) {
            instance_ = new RawSQLiteDBHolder_(appContext);
            instance_.init_();
        }
        return instance_;
    }

    private void init_() {
        context = context_;
    }

}
