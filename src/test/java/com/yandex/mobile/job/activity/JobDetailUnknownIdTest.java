/*
 * Opens the detail screen directly for an id the API does not know, expects the generic server
 * error dialog, and checks that its OK button closes the screen.
 */
package com.yandex.mobile.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class JobDetailUnknownIdTest {

    @Test
    public void aVacancyTheApiDoesNotKnowShowsTheServerErrorAndOkClosesTheScreen() throws Exception {
        Activity main = MainList.start();
        // Started by hand with the id extra, not from a list row, so any id can be used.
        main.startActivity(new Intent(main, JobDetailActivity_.class).putExtra("id", "v404"));
        Activity detail = AppHost.nextActivity(10000);
        AppHost.runUntil(20000, () -> AppHost.latestDialog() != null);
        AlertDialog dialog = (AlertDialog) AppHost.latestDialog();
        assertEquals("Server error. Please try again.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Confirming the error finishes the detail activity instead of leaving an empty screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
        assertTrue(detail.isFinishing());
    }
}
