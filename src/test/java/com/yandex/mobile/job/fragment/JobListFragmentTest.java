/*
 * Checks a salary filter that matches nothing. The filter screen's toolbar must count zero
 * vacancies, and after Back the main screen must show the server's filters-reset toast and list
 * every vacancy. The filter activity is started over the main one and returned from with
 * AppHost.back, so the main screen is paused, stopped, restarted and given any result in the order
 * a device uses.
 */
package com.yandex.mobile.job.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class JobListFragmentTest {

    @Test
    public void aFilterThatMatchesNothingCountsZeroAndTheListFallsBackWithTheResetToast() throws Exception {
        Activity main = AppHost.launchToMain(55.75, 37.62);
        // Gives the first list load time to settle before the filter action is tapped.
        AppHost.run(500);
        main.findViewById(R.id.action_filter).performClick();
        Activity filter = AppHost.nextActivityOver(main, 10000);
        AppHost.tapRow((ListView) filter.findViewById(android.R.id.list), "Salary from");
        // The salary field is set to a floor that the test then expects to leave zero vacancies.
        AlertDialog salary = (AlertDialog) AppHost.latestDialog();
        ((EditText) salary.findViewById(android.R.id.edit)).setText("5000000");
        salary.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Toolbar toolbar = (Toolbar) filter.findViewById(R.id.toolbar);
        AppHost.runUntil(10000, () -> "0 vacancies".equals(String.valueOf(toolbar.getTitle())));

        // Back has to finish the filter screen, because AppHost.back throws if the activity is not
        // finishing.
        filter.onBackPressed();
        AppHost.back(filter, main);
        // The toast is matched by the app's own string resource, so the check does not depend on
        // its wording.
        String reset = main.getString(R.string.filters_reset_by_server);
        AppHost.runUntil(20000, () -> ShadowToast.showedToast(reset));
        // Every vacancy of the city, as if no filter were set.
        ListView list = (ListView) main.findViewById(R.id.list_view);
        AppHost.runUntil(20000, () -> AppHost.rowTitles(list).size() == 13);
    }
}
