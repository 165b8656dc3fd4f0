/*
 * Checks that the list recovers after a failed search. The job API test server is switched to
 * fail, the search's error dialog is confirmed, and the empty text must show the backend error.
 * The server is then switched back, and a pull-down refresh loads the three matching vacancies in
 * the server's order.
 */
package com.yandex.mobile.job.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class JobListFragmentRefreshTest {

    @Test
    public void afterAnUnansweredSearchPullingDownLoadsTheList() throws Exception {
        Activity main = ListScreen.open();

        // From here on, every job API request is answered with 503 until the "/_ok" switch below.
        AppHost.jobApiSwitch("/_fail");
        ListScreen.search(main, "разработчик");
        AppHost.runUntil(30000, () -> AppHost.latestDialog() != null);
        ((AlertDialog) AppHost.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's dismissal and the list's error state settle on the looper before the
        // empty text is read.
        AppHost.run(200);
        assertEquals(main.getString(R.string.error_backend), ListScreen.text(main, R.id.empty_text));

        AppHost.jobApiSwitch("/_ok");
        ListScreen.pullDown(main);
        AppHost.runUntil(10000, () -> ListScreen.titles(main).size() == 3 && ListScreen.idle(main));
        assertEquals(Arrays.asList("Java-разработчик", "Android-разработчик", "Frontend-разработчик"),
                ListScreen.titles(main));
    }
}
