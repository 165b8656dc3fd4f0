/*
 * Builds a BaseReporter configured by a ConfigProvider for the given API key, and on creation
 * calls setBound(false) on the shared BindStateStorage instance.
 */
package com.yandex.metrica.impl;

import android.content.Context;

class CoreReporterStarter extends BaseReporter {
    CoreReporterStarter(Context context, String apiKey, String appVersionCode, ReporterCallback callback) {
        super(context, appVersionCode, callback, new ConfigProvider(apiKey));
        BindStateStorage.getInstance().setBound(false);
    }
}
