/*
 * Passes an event name with no parameters to AuthAnalytics.trackEvent.
 */
package com.yandex.auth.analytics;

/**
 * Reports an event the library noticed about itself, under the "AM_" prefix.
 */
public final class AnalyticsUtils {
    private AnalyticsUtils() {
    }

    public static void reportEvent(String name) {
        AuthAnalytics.trackEvent(name, null);
    }
}
