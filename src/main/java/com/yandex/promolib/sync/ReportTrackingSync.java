/*
 * Reads the ready reports directly from the database and passes each one to
 * AnalyticsReporter.trackEvent, together with the promo library tracker and the UUID taken from
 * the bundle.
 */
package com.yandex.promolib.sync;

import com.yandex.promolib.YPLAdPromoter;
import com.yandex.promolib.report.CampaignReport;
import com.yandex.promolib.request2.AnalyticsReporter;
import com.yandex.promolib.util.CursorCloser;

import java.util.List;

/**
 * Delivers all locally stored ready reports
 */
public class ReportTrackingSync extends BaseSyncTask {

    private static final String TAG = ReportTrackingSync.class.getSimpleName();

    @Override
    public void run() {
        super.run();

        final String uuid = data.getString("UUID");

        final List<CampaignReport> reports = CursorCloser.openDatabase(context).getReadyReports();

        for(CampaignReport report : reports) {
            AnalyticsReporter.trackEvent(YPLAdPromoter.getInstance(context).getPromolibraryTracker(), uuid, report);
        }
    }
}
