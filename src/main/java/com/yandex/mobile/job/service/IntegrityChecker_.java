/*
 * Builds an IntegrityChecker with its preferences, database holder and context filled in from the
 * given context. Each getInstance_ call makes a new instance.
 */
package com.yandex.mobile.job.service;

import android.content.Context;

import com.yandex.mobile.job.model.SystemPref_;
import com.yandex.mobile.job.provider.RawSQLiteDBHolder_;

public final class IntegrityChecker_ extends IntegrityChecker
{

    private Context context_;

    private IntegrityChecker_(Context context) {
        context_ = context;
        initFields();
    }

    public static IntegrityChecker_ getInstance_(Context context) {
        return new IntegrityChecker_(context);
    }

    private void initFields() {
        prefs = new SystemPref_(context_);
        dbHolder = RawSQLiteDBHolder_.getInstance_(context_);
        context = context_;
    }

}
