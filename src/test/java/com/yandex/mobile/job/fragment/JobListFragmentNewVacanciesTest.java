/*
 * Checks the new-vacancies bar. A search runs and the app closes, then the stored search's
 * timestamp is moved back an hour through the content resolver and the app is relaunched. The
 * reopened list shows the stored rows with a bar counting one newer vacancy. Tapping the bar
 * reruns the search, hides the bar and moves the stored timestamp to the present.
 */
package com.yandex.mobile.job.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.activity.MainActivity_;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;
import com.yandex.mobile.job.model.SearchMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class JobListFragmentNewVacanciesTest {

    @Test
    public void reopenedListCountsNewerVacanciesAndTheBarReloads() throws Exception {
        Activity main = ListScreen.open();
        ListScreen.search(main, "разработчик");
        AppHost.runUntil(10000, () -> ListScreen.titles(main).size() == 3 && ListScreen.idle(main));
        ListScreen.close(main);

        // An hour passes: the stored search is older than the newest vacancy (20 minutes old).
        ContentValues values = new ContentValues();
        // beforeTS holds Unix seconds, hence the division by 1000 before subtracting 3600.
        values.put("beforeTS", System.currentTimeMillis() / 1000 - 3600);
        // Rows are matched on the search text, so only this search's stored record changes.
        AppHost.app().getContentResolver().update(SearchMeta.URI, values, "search = ?", new String[]{"разработчик"});

        AppHost.launch();
        Activity next = AppHost.nextActivity(10000);
        // The relaunch passes through the splash and loader screens first; these are skipped until
        // the main screen appears.
        while (!(next instanceof MainActivity_)) {
            next = AppHost.nextActivity(10000);
        }
        Activity again = next;
        View bar = again.findViewById(R.id.count_text_block);
        AppHost.runUntil(10000, () -> bar.getVisibility() == View.VISIBLE);
        // Only one of the three vacancies is newer than the moved timestamp, so the count is one
        // while the old rows stay listed.
        assertEquals("1 new vacancy. Tap to refresh", ListScreen.text(again, R.id.count_text));
        assertEquals(Arrays.asList("Java-разработчик", "Android-разработчик", "Frontend-разработчик"),
                ListScreen.titles(again));

        again.findViewById(R.id.count_text).performClick();
        AppHost.runUntil(10000, () -> bar.getVisibility() == View.GONE && ListScreen.titles(again).size() == 3
                && ListScreen.idle(again));
        // The list was searched anew: the stored search is from now.
        Cursor meta = AppHost.app().getContentResolver().query(SearchMeta.URI, new String[]{"beforeTS"}, "search = ?",
                new String[]{"разработчик"}, null);
        // A timestamp from within the last minute shows this refresh rewrote it rather than
        // leaving it an hour old.
        assertTrue(meta.moveToFirst() && meta.getLong(0) > System.currentTimeMillis() / 1000 - 60);
    }
}
