/*
 * With the server presenting a certificate the client does not pin, the app is started and each
 * pinning warning is cancelled. The loop stops once the latest dialog shows the failed secure
 * connection message. The search must then have left the list empty.
 */
package com.yandex.mobile.job.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PinningCancelTest {

    @BeforeClass
    public static void serveForeignCertificate() throws Exception {
        AppHost.startJobApiTls(false);
    }

    @Test
    public void cancelOnTheWarningStopsTheSearch() throws Exception {
        AppHost.setLocation(55.75, 37.62);
        AppHost.launch();
        // The first activity to start is passed over; the second is the main screen.
        AppHost.nextActivity(10000);
        Activity main = AppHost.nextActivity(15000);
        String failed = main.getString(R.string.ssl_internal);

        // the user cancels each warning, until the search reports the failed secure connection
        int[] warnings = {0};
        AppHost.runUntil(20000, () -> {
            // Before any dialog appears latestDialog may be null, so each poll handles that case
            // first.
            Dialog dialog = AppHost.latestDialog();
            View cancel = dialog == null ? null : dialog.findViewById(R.id.ssl_pinning_button_cancel);
            if (cancel != null) {
                cancel.performClick();
                warnings[0]++;
            }
            // The loop ends only when the latest dialog's text includes the ssl_internal string,
            // so a cancelled warning alone does not end it.
            return dialog != null && AppHost.texts(dialog.getWindow().getDecorView()).contains(failed);
        });
        // At least one warning must have been shown and cancelled.
        assertTrue(warnings[0] > 0);
        ListView list = (ListView) main.findViewById(R.id.list_view);
        // The cancelled search must have added no rows to the wrapped adapter.
        assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }
}
