/*
 * Hands the finished report text to another app: builds a plain-text ACTION_SEND with a fixed
 * subject and wraps it in a chooser, so the user picks an app each time.
 */
package com.yandex.auth.login;

import android.content.Context;
import android.content.Intent;

/**
 * Offers the report to an app that sends text (mail, messengers).
 */
final class SendReportTask extends ReportTask {
    SendReportTask(DebugReportFragment owner) {
        super(owner);
    }

    @Override
    protected final void deliverReport(Context context, String result) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, "AM report");
        send.putExtra(Intent.EXTRA_TEXT, result);
        context.startActivity(Intent.createChooser(send, "Send AM report"));
    }
}
