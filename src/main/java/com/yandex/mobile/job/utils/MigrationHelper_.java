/*
 * Builds a MigrationHelper bound to a given Context by wiring its preference wrappers and context
 * directly; each getInstance_ call yields a new instance.
 */
package com.yandex.mobile.job.utils;

import com.yandex.mobile.job.model.JobFilter_;
import com.yandex.mobile.job.model.SystemPref_;

public final class MigrationHelper_
        extends MigrationHelper {

    private android.content.Context context6;

    private MigrationHelper_(android.content.Context context) {
        context6 = context;
        // initFields runs inside the constructor, so every field is set before any MigrationHelper
        // method can be called.
        initFields();
    }

    private void initFields() {
        jobFilter = new JobFilter_(context6);
        systemPref = new SystemPref_(context6);
        context = context6;
    }

    public static MigrationHelper_ getInstance_(android.content.Context context) {
        return new MigrationHelper_(context);
    }

}
