/*
 * With the server presenting a certificate the client does not pin, the main screen must show a
 * pinning warning carrying the ssl_pinning_dialog_text string. Pressing proceed on it must let the
 * search fill the list.
 */
package com.yandex.mobile.job.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.activity.MainActivity_;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PinningProceedTest {

    @BeforeClass
    public static void serveForeignCertificate() throws Exception {
        AppHost.startJobApiTls(false);
    }

    @Test
    public void proceedOnTheWarningLetsTheSearchThrough() throws Exception {
        AppHost.setLocation(55.75, 37.62);
        AppHost.launch();
        AppHost.nextActivity(10000);
        // the loader screen has no pinning listener: its region request is refused
        Activity main = AppHost.nextActivity(15000);
        assertTrue(main instanceof MainActivity_);

        // Waits for the first dialog, which the next line expects to be the pinning warning.
        AppHost.runUntil(15000, () -> AppHost.latestDialog() != null);
        Dialog warning = AppHost.latestDialog();
        assertTrue(AppHost.texts(warning.getWindow().getDecorView()).contains(main.getString(R.string.ssl_pinning_dialog_text)));
        // Proceeding accepts the certificate for the requests that follow.
        warning.findViewById(R.id.ssl_pinning_button_proceed).performClick();

        ListView list = (ListView) main.findViewById(R.id.list_view);
        AppHost.runUntil(15000, () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        // Exactly one dialog for the whole run means no second warning appeared for the search
        // after proceeding.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
