/*
 * Stand-in for the AppMetrica public API (the maker's analytics SDK, not used here). It records
 * the events and errors it is given in memory, so that the app's reports can be seen; nothing is
 * sent anywhere.
 */
package com.yandex.metrica;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YandexMetrica {

    public static final List<String> errors = new ArrayList<>();
    public static final MetricaReporter reporter = new MetricaReporter(null);

    public static synchronized void activate(Context context, String apiKey) {
        YandexMetricaInternal.initialize(context);
        reporter.apiKey = apiKey;
    }

    public static void onResumeActivity(Activity activity) {
        reporter.onResumeSession();
    }

    public static void onPauseActivity(Activity activity) {
        reporter.onPauseSession();
    }

    public static void reportEvent(String eventName) {
        reporter.reportEvent(eventName);
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        reporter.reportEvent(eventName, attributes);
    }

    /**
     * In this stub only the message is kept and the throwable is ignored, unlike AppMetrica, which
     * reports the error together with its throwable.
     */
    public static synchronized void reportError(String message, Throwable error) {
        errors.add(message);
    }
}
