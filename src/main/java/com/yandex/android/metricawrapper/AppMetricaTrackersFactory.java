/*
 * Builds the two reporter-based trackers. Each is bound to a release key and a debug key, and the
 * app's debuggable flag picks between them. Both cap reports at 1, and only the main tracker turns
 * on the activity-level calls.
 */
package com.yandex.android.metricawrapper;

import android.content.Context;

import com.yandex.android.appanalytics.AppAnalyticsTracker;

public class AppMetricaTrackersFactory {

    public static final AppAnalyticsTracker createMainTracker(final Context context) {
        final LibraryMetricaAnalyticsTracker mainTracker = new  LibraryMetricaAnalyticsTracker(context,"MAIN_RELEASE_API_KEY_PLACEHOLDER","MAIN_DEBUG_API_KEY_PLACEHOLDER");
        // The limit goes straight to the tracker's reporter.
        mainTracker.setMaxReports(1);
        // With this set, resume and pause also reach YandexMetrica's activity hooks when p.iifa()
        // holds.
        mainTracker.setDebugEnabled(true);
        return mainTracker;
    }

  
    public static final AppAnalyticsTracker createSecondaryTracker(Context context) {
       final LibraryMetricaAnalyticsTracker mainTracker = new  LibraryMetricaAnalyticsTracker(context,"SECONDARY_RELEASE_API_KEY_PLACEHOLDER","SECONDARY_DEBUG_API_KEY_PLACEHOLDER");
        // The secondary tracker leaves debugEnabled false, so only its reporter sees sessions.
        mainTracker.setMaxReports(1);  
        return mainTracker;
	}
}
