/*
 * Follows the first launch from splash to the loader, which detects the region from the set
 * location and asks the user to confirm it in a dialog naming the city. Confirming with the
 * positive button opens the main screen. It also stores the region in the job filter and sets the
 * system preference that marks the user's region as selected.
 */
package com.yandex.mobile.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;
import com.yandex.mobile.job.model.JobFilter_;
import com.yandex.mobile.job.model.SystemPref_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class StartTest {

    @Test
    public void launcherConfirmsTheDetectedRegionAndOpensTheMainScreen() throws Exception {
        // Set before launch so the loader finds these coordinates when it detects the region.
        AppHost.setLocation(55.75, 37.62);
        Activity splash = AppHost.launch();
        assertTrue(splash instanceof SplashActivity_);

        Activity loader = AppHost.nextActivity(10000);
        assertTrue(loader instanceof LoaderActivity_);
        // The dialog appears only after detection finishes, so it is polled for rather than read
        // at once.
        AppHost.runUntil(10000, () -> AppHost.latestDialog() != null);
        AlertDialog dialog = (AlertDialog) AppHost.latestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Checked by containment because the message holds more than the city name.
        assertTrue(message, message.contains("Москва"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity main = AppHost.nextActivity(10000);
        assertTrue(main instanceof MainActivity_);
        assertEquals(213L, (long) new JobFilter_(main).region().get());
        // Confirming also sets this flag, besides storing the region id.
        assertTrue(new SystemPref_(main).isUserRegionSelected().get());
    }
}
