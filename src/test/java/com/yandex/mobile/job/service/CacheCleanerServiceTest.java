/*
 * Drives the whole app through an update scenario. It marks the package as updated just now, seeds
 * the preferences of a returning user and stores a company whose editDate is a day older than that
 * update, then launches the app and walks to the main screen. Opening the second drawer entry
 * should raise a dialog about data from an earlier version, and pressing back does not dismiss it.
 * Its positive button is expected to empty both the company table and the job preview table.
 */
package com.yandex.mobile.job.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;
import com.yandex.mobile.job.model.Company;
import com.yandex.mobile.job.model.JobFilter_;
import com.yandex.mobile.job.model.JobPreview;
import com.yandex.mobile.job.model.SystemPref_;
import com.yandex.mobile.job.provider.RawSQLiteDBHolder_;

import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.ProviderCompartment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class CacheCleanerServiceTest {

    @Test
    public void companiesCachedBeforeTheUpdateBringTheDialogThatBackLeavesUpAndAChoiceClearsThem() throws Exception {
        // A returning user whose app was updated a moment ago, with a company cached a day before.
        long now = System.currentTimeMillis();
        ((ShadowPackageManager) Shadow.extract(AppHost.app().getPackageManager()))
                .getInternalMutablePackageInfo(AppHost.app().getPackageName()).lastUpdateTime = now;
        // Writes a selected region flag and a previous app version into SystemPref, so the launch
        // starts from a user who already ran the app rather than a first install.
        new SystemPref_(AppHost.app()).edit().isUserRegionSelected().put(true).previousAppVersion().put("1.11").apply();
        new JobFilter_(AppHost.app()).edit().region().put(213L).apply();
        Company company = new Company();
        company.id = 101;
        company.name = "Альфа Софт";
        // editDate is now minus 24 * 3600_000 = 86 400 000 ms, one day before the lastUpdateTime
        // set above, so the row predates the update.
        company.editDate = now - 24 * 3600_000L;
        // As at a device's process start, the provider's database holder registers the entities.
        RawSQLiteDBHolder_.getInstance_(AppHost.app());
        // The same ProviderCompartment is used for the seed write and for the polling checks
        // below.
        ProviderCompartment provider = CupboardFactory.cupboard().withContext(AppHost.app());
        provider.put(Company.URI, company);

        AppHost.setLocation(55.75, 37.62);
        AppHost.launch();
        // The first activity after launch is skipped; the second is the main screen that owns the
        // drawer.
        AppHost.nextActivity(10000);
        Activity main = AppHost.nextActivity(10000);
        // Waits until job previews have been loaded, so the final check that they are gone has
        // rows to clear.
        AppHost.runUntil(10000, () -> provider.query(JobPreview.URI, JobPreview.class).list().size() > 0);
        ListView drawer = (ListView) main.findViewById(R.id.drawer);
        // Clicks the drawer item at position 1, passing id 1, which is what raises the dialog.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        AppHost.runUntil(10000, () -> AppHost.latestDialog() != null);
        AlertDialog dialog = (AlertDialog) AppHost.latestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("earlier version"));
        // Presses back, then runs the looper for 500 ms; the dialog must still be showing, so it
        // can only be left by choosing a button.
        dialog.onBackPressed();
        AppHost.run(500);
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until the company table is empty; by then the job preview table must be empty as
        // well.
        AppHost.runUntil(10000, () -> provider.query(Company.URI, Company.class).list().isEmpty());
        assertEquals(0, provider.query(JobPreview.URI, JobPreview.class).list().size());
    }
}
