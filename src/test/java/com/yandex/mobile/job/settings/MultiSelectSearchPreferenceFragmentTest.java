/*
 * Picks one metro station and follows the narrowed count through every screen. The metro
 * preference is tapped only once it is enabled. The picker must list 35 stations for the launched
 * city. Choosing a station must drop the picker's toolbar count to 2, put the station name in the
 * preference summary, show the same count on the filter screen, and leave two vacancies in the
 * main list.
 */
package com.yandex.mobile.job.settings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.widget.Toolbar;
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
public class MultiSelectSearchPreferenceFragmentTest {

    @Test
    public void aMetroStationOfTheCityNarrowsTheCountAndTheList() throws Exception {
        Activity main = AppHost.launchToMain(55.75, 37.62);
        AppHost.run(500);
        main.findViewById(R.id.action_filter).performClick();
        Activity filter = AppHost.nextActivityOver(main, 10000);
        Preference metro = ((PreferenceFragment) filter.getFragmentManager().findFragmentById(R.id.container))
                .findPreference("metro");
        // Waits until the metro preference is enabled before opening it.
        AppHost.runUntil(10000, metro::isEnabled);

        AppHost.tapRow((ListView) filter.findViewById(android.R.id.list), "Metro stations");
        Activity picker = AppHost.nextActivityOver(filter, 10000);
        ListView stations = (ListView) picker.findViewById(R.id.list);
        // Thirty-five rows means the station list for this city has finished loading.
        AppHost.runUntil(10000, () -> AppHost.rowTitles(stations).size() == 35);
        AppHost.tapRow(stations, "Проспект Мира");
        Toolbar pickerBar = (Toolbar) picker.findViewById(R.id.toolbar);
        // The picker's own toolbar count updates while the station is picked, before leaving the
        // screen.
        AppHost.runUntil(10000, () -> "2 vacancies".equals(String.valueOf(pickerBar.getTitle())));

        picker.onBackPressed();
        AppHost.back(picker, filter);
        // The summary is read straight after returning, with no waiting, so it must already be set
        // when the picker closes.
        assertEquals("Проспект Мира", String.valueOf(metro.getSummary()));
        Toolbar filterBar = (Toolbar) filter.findViewById(R.id.toolbar);
        // The filter screen's count must match the picker's.
        AppHost.runUntil(10000, () -> "2 vacancies".equals(String.valueOf(filterBar.getTitle())));

        filter.onBackPressed();
        AppHost.back(filter, main);
        ListView list = (ListView) main.findViewById(R.id.list_view);
        AppHost.runUntil(10000, () -> AppHost.rowTitles(list).size() == 2);
        assertEquals(Arrays.asList("Медицинская сестра", "Врач-терапевт"), AppHost.rowTitles(list));
    }
}
