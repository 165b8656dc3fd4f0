/*
 * Drives the filter screen end to end. From the main screen at fixed coordinates it opens the
 * filter and waits for the toolbar count. It then sets a minimum salary through an edit dialog and
 * a schedule through a list dialog, and checks that the count drops from 13 to 2. Going back must
 * reload the main list with the two matching vacancies. AppHost helpers run the main looper until
 * a condition holds or the given limit passes.
 */
package com.yandex.mobile.job.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceFragment;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;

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
public class JobFilterFragmentTest {

    @Test
    public void salaryAndScheduleChangeTheLiveCountAndThenTheList() throws Exception {
        Activity main = AppHost.launchToMain(55.75, 37.62);
        AppHost.run(500);
        main.findViewById(R.id.action_filter).performClick();
        Activity filter = AppHost.nextActivityOver(main, 10000);
        assertTrue(filter instanceof SettingsActivity_);
        Toolbar toolbar = (Toolbar) filter.findViewById(R.id.toolbar);
        // The toolbar title shows a live count of vacancies matching the current filter: 13 before
        // any change.
        AppHost.runUntil(10000, () -> "13 vacancies".equals(String.valueOf(toolbar.getTitle())));

        ListView filters = (ListView) filter.findViewById(android.R.id.list);
        AppHost.tapRow(filters, "Salary from");
        AlertDialog salary = (AlertDialog) AppHost.latestDialog();
        ((EditText) salary.findViewById(android.R.id.edit)).setText("100000");
        salary.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.tapRow(filters, "Schedule");
        AppHost.tapRow(((AlertDialog) AppHost.latestDialog()).getListView(), "Full day");
        AppHost.runUntil(10000, () -> "2 vacancies".equals(String.valueOf(toolbar.getTitle())));
        // The preferences live in the fragment under R.id.container, and the schedule's key is
        // "work_period". Its summary shows the chosen entry.
        PreferenceFragment shown = (PreferenceFragment) filter.getFragmentManager().findFragmentById(R.id.container);
        assertEquals("Full day", String.valueOf(shown.findPreference("work_period").getSummary()));

        filter.onBackPressed();
        // AppHost.back waits until the main screen is on top again.
        AppHost.back(filter, main);
        ListView list = (ListView) main.findViewById(R.id.list_view);
        // Waits for exactly two rows because the list refreshes after returning, not immediately.
        AppHost.runUntil(10000, () -> AppHost.rowTitles(list).size() == 2);
        assertEquals(Arrays.asList("Java-разработчик", "Прораб"), AppHost.rowTitles(list));
    }
}
