/*
 * Reports campaign events to an AppAnalyticsTracker. A Bundle event is first wrapped in a
 * CampaignReport, turned into string parameters using the package name, and then reported under
 * the event's own type.
 */
package com.yandex.promolib.request2;

import android.os.Bundle;

import com.yandex.android.appanalytics.AppAnalyticsTracker;
import com.yandex.promolib.report.CampaignReport;

import java.util.Map;

public class AnalyticsReporter {

    private static final String TAG = AnalyticsReporter.class.getSimpleName();

    public static final void trackEvent(AppAnalyticsTracker analyticsTracker, String packageName, Bundle event) {
        trackEvent(analyticsTracker, packageName, new CampaignReport(event));
    }

    public static final void trackEvent(AppAnalyticsTracker analyticsTracker, String packageName, CampaignReport event) {
        Map<String,String> params = event.toParams(packageName);
        analyticsTracker.reportEvent(event.getEventType(), params);
    }

}
