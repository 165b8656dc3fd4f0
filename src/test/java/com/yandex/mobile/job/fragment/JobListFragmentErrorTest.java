/*
 * Checks recovery from a failing vacancy API. The job API is switched to its failing path, and a
 * search must show the server error dialog. The API is then switched back, and the dialog's
 * negative button retries. Afterwards the list must hold the three expected vacancies and have
 * stopped loading.
 */
package com.yandex.mobile.job.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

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
public class JobListFragmentErrorTest {

    @Test
    public void failingApiShowsTheErrorAndRepeatLoadsTheList() throws Exception {
        Activity main = ListScreen.open();

        // Switched before the search, so the request the search makes fails.
        AppHost.jobApiSwitch("/_fail");
        ListScreen.search(main, "разработчик");
        // The error dialog depends on the failed request finishing, so it gets a longer limit than
        // the other waits.
        AppHost.runUntil(30000, () -> AppHost.latestDialog() != null);
        AlertDialog dialog = (AlertDialog) AppHost.latestDialog();
        assertEquals(main.getString(R.string.server_error),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Restored before the click, so the retry that the negative button starts reaches a
        // working API.
        AppHost.jobApiSwitch("/_ok");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits for both three rows and an idle list, so the titles are not read while loading is
        // still going on.
        AppHost.runUntil(10000, () -> ListScreen.titles(main).size() == 3 && ListScreen.idle(main));
        assertEquals(Arrays.asList("Java-разработчик", "Android-разработчик", "Frontend-разработчик"),
                ListScreen.titles(main));
    }
}
