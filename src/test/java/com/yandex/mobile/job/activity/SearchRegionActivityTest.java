/*
 * Covers declining the detected region and choosing a city by search instead. After the launch
 * reaches the loader and its region dialog, the negative button opens the region picker. A partial
 * query narrows the city list to a single match. Tapping that match returns to the main screen
 * with the filter's region id and name set and the list loaded for that region.
 */
package com.yandex.mobile.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.SearchView;
import android.widget.ListView;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;
import com.yandex.mobile.job.model.JobFilter_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class SearchRegionActivityTest {

    @Test
    public void aTypedPartOfACityNameFindsItAndPickingItSetsTheRegion() throws Exception {
        AppHost.setLocation(55.75, 37.62);
        AppHost.launch();
        // Steps past the splash screen to the loader, which is the screen that raises the region
        // dialog.
        AppHost.nextActivity(10000);
        AppHost.runUntil(10000, () -> AppHost.latestDialog() != null);
        ((AlertDialog) AppHost.latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Activity picker = AppHost.nextActivity(10000);
        assertTrue(picker instanceof SearchRegionActivity_);

        ((SearchView) picker.findViewById(R.id.searchView)).setQuery("азан", false);
        ListView cities = (ListView) picker.findViewById(R.id.list);
        // A fragment from the middle of the name still matches, and exactly one city must remain.
        AppHost.runUntil(10000, () -> AppHost.rowTitles(cities).equals(Collections.singletonList("Казань")));
        AppHost.tapRow(cities, "Казань");

        Activity main = AppHost.nextActivity(10000);
        assertTrue(main instanceof MainActivity_);
        JobFilter_ filter = new JobFilter_(main);
        // Both the id and the display name of the picked city are read back through the filter
        // preferences built on the new main activity.
        assertEquals(43L, (long) filter.region().get());
        assertEquals("Казань", filter.regionName().get());
        ListView list = (ListView) main.findViewById(R.id.list_view);
        // Waits for exactly two rows, the vacancies for this region, before comparing their order.
        AppHost.runUntil(10000, () -> AppHost.rowTitles(list).size() == 2);
        assertEquals(Arrays.asList("Тестировщик", "Менеджер по логистике"), AppHost.rowTitles(list));
    }
}
