/*
 * Reports a click on an app by sending a GET to its report URL through the shared queue, with any
 * failure ignored.
 */
package com.yandex.promolib.app;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class ReportingAppAction implements PromoAppAction {
    private static final String TAG = ReportingAppAction.class.getSimpleName();

    private final RequestQueue requestQueue;

    public ReportingAppAction(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    @Override
    public void performAction(Context context, PromoApp app) {
        final String reportUrl = app.getReportUrl();
        // Apps without a report URL send nothing.
        if (reportUrl != null) {
            Request<?> request = new ReportRequest(reportUrl,
                    new IgnoreErrorListener(this, reportUrl));
            requestQueue.add(request);
        }
    }

}
