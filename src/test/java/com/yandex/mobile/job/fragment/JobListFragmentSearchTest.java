/*
 * Checks that a submitted search lists the matching vacancies, loads the next page once the list's
 * end is shown, binds each row's fields, and keeps the query in the search box. A class-wide setup
 * starts a separate job API server that serves pages of two, before any test launches the app.
 */
package com.yandex.mobile.job.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class JobListFragmentSearchTest {

    @BeforeClass
    public static void pagesOfTwo() throws Exception {
        // Runs before the app starts, so the app reads this job.api.url. A later startJobApi finds
        // the property already set and starts no second server.
        int port = AppHost.startServer("stubs/jobapi/server.py", "--page-size", "2");
        System.setProperty("job.api.url", "http://127.0.0.1:" + port + "/1.0");
    }

    @Test
    public void queryShowsTheMatchingVacanciesAndTheNextPageAtTheEnd() throws Exception {
        Activity main = ListScreen.open();

        ListScreen.search(main, "разработчик");
        // The first page holds two; showing its last row brings the third from the next page.
        AppHost.runUntil(10000, () -> ListScreen.titles(main).size() == 3 && ListScreen.idle(main));
        assertEquals(Arrays.asList("Java-разработчик", "Android-разработчик", "Frontend-разработчик"),
                ListScreen.titles(main));
        ListView list = (ListView) main.findViewById(R.id.list_view);
        // The first laid-out row's visible texts in view-tree order, trimmed, with empty texts
        // dropped by AppHost.texts.
        assertEquals(Arrays.asList("Java-разработчик", "Альфа Софт", "150,000 – 220,000", "₽", "Тверская",
                "Within the hour"), AppHost.texts(list.getChildAt(0)));
        // The query must still be in the box after the submit and the paging, not cleared by them.
        assertEquals("разработчик", ListScreen.searchView(main).getQuery().toString());
    }
}
