/*
 * Creates a RateUsShowHelper for a Context and gives it a RateUsPref_ built from that Context;
 * each getInstance_ call yields a new helper.
 */
package com.yandex.mobile.job.utils;

import android.content.Context;

import com.yandex.mobile.job.model.RateUsPref_;

public final class RateUsShowHelper_
        extends RateUsShowHelper {

    private Context context;

    private RateUsShowHelper_(Context context) {
        this.context = context;
        // Preferences are created in the constructor, so prefs is set before any helper method
        // runs.
        initFields();
    }

    private void initFields() {
        prefs = new RateUsPref_(context);
    }

    public static RateUsShowHelper_ getInstance_(Context context) {
        return new RateUsShowHelper_(context);
    }

}
