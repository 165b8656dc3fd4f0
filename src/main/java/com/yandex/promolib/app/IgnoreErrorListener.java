/*
 * Error listener for click-report requests; onErrorResponse has an empty body, so a failed report
 * is dropped without retry or notice.
 */
package com.yandex.promolib.app;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class IgnoreErrorListener implements Response.ErrorListener {
    final ReportingAppAction reporter;
    final String reportUrl;

    IgnoreErrorListener(ReportingAppAction reporter, String reportUrl) {
        this.reporter = reporter;
        this.reportUrl = reportUrl;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
