/*
 * With the server presenting the pinned certificate, launching to the main screen at the given
 * coordinates must fill the result list without showing any pinning warning.
 */
package com.yandex.mobile.job.network;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PinnedSearchTest {

    @BeforeClass
    public static void serveHttps() throws Exception {
        AppHost.startJobApiTls(true);
    }

    @Test
    public void pinnedCertificateLetsTheStartAndTheSearchRun() throws Exception {
        Activity main = AppHost.launchToMain(55.75, 37.62);
        ListView list = (ListView) main.findViewById(R.id.list_view);
        // The list has header views, so its adapter is a HeaderViewListAdapter; the wait of up to
        // 15000 ms ends once the wrapped adapter holds at least one row.
        AppHost.runUntil(15000, () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only the pinning warning has a proceed button, so no shown dialog may contain one.
            assertTrue(dialog.findViewById(R.id.ssl_pinning_button_proceed) == null);
        }
    }
}
