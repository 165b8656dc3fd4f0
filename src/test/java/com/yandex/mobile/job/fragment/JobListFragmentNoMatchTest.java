/*
 * Checks that a search with no matching vacancies leaves the main list with no rows and shows the
 * no-results text. It opens the loaded list through ListScreen, submits the query, and runs the
 * looper until the empty-text view holds that resource string.
 */
package com.yandex.mobile.job.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class JobListFragmentNoMatchTest {

    @Test
    public void queryWithoutMatchesShowsTheEmptyText() throws Exception {
        Activity main = ListScreen.open();

        ListScreen.search(main, "астронавт");
        String none = main.getString(R.string.no_job_search);
        AppHost.runUntil(10000, () -> ListScreen.text(main, R.id.empty_text).equals(none));
        assertTrue(ListScreen.titles(main).isEmpty());
        // AppHost.texts skips views that are not visible, so this fails if the empty-text view
        // holds the string but is hidden.
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).contains(none));
    }
}
