/*
 * Checks the adapter's paging trigger. The test class registers itself on the Otto bus and counts
 * each more-jobs request. Rows are written to the entity content provider through Cupboard and
 * read back as a cursor. Binding the last row of a cursor must ask once however often that row is
 * bound, and a new cursor with more rows must ask again for its own last row.
 */
package com.yandex.mobile.job.adapter;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.widget.ListView;

import com.squareup.otto.Subscribe;
import com.yandex.mobile.job.event.RequestMoreJobsEvent;
import com.yandex.mobile.job.fragment.JobListFragment.ShowType;
import com.yandex.mobile.job.model.JobPreview;
import com.yandex.mobile.job.provider.EntityContentProvider;
import com.yandex.mobile.job.service.OttoBus_;
import com.yandex.mobile.job.utils.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JobCursorAdapterTest {

    /**
     * Counts RequestMoreJobsEvent posts seen by the subscriber registered in setUp.
     */
    private int asked;
    private Activity screen;

    @Subscribe
    public void onRequestMoreJobs(RequestMoreJobsEvent event) {
        asked++;
    }

    @Before
    public void setUp() {
        AppHelper.init(RuntimeEnvironment.getApplication());
        // Registered under this authority so that Cupboard writes and resolver queries on
        // JobPreview.URI reach a real table.
        Robolectric.setupContentProvider(EntityContentProvider.class, "com.yandex.mobile.job.entity");
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The bus is obtained from the activity, so registration must follow its creation; without
        // registration, asked stays 0.
        OttoBus_.getInstance_(screen).register(this);
    }

    /**
     * Tops the table up to count rows, adding only the missing ones, so a larger second call keeps
     * the first rows: rows(3) followed by rows(4) adds only Job 3 with id v3. Each call returns a
     * fresh cursor.
     */
    private Cursor rows(int count) {
        for (int i = cupboard().withContext(screen).query(JobPreview.URI, JobPreview.class).list().size(); i < count; i++) {
            cupboard().withContext(screen).put(JobPreview.URI, new JobPreview("Job " + i, "v" + i));
        }
        return screen.getContentResolver().query(JobPreview.URI, null, null, null, null);
    }

    @Test
    public void showingTheLastRowAsksForTheNextPageOncePerCursor() {
        JobCursorAdapter adapter = JobCursorAdapter_.getInstance_(screen);
        adapter.setShowType(ShowType.SEARCH);
        ListView list = new ListView(screen);
        adapter.changeCursor(rows(3));

        adapter.getView(0, null, list);
        adapter.getView(1, null, list);
        assertEquals(0, asked);
        // Row 2 is the last of three; binding it twice still asks only once.
        adapter.getView(2, null, list);
        adapter.getView(2, null, list);
        assertEquals(1, asked);

        // The next page's rows come as a new cursor: its last row asks again.
        adapter.changeCursor(rows(4));
        // In the four-row cursor, row 2 is no longer the last row, so binding it does not ask.
        adapter.getView(2, null, list);
        assertEquals(1, asked);
        adapter.getView(3, null, list);
        assertEquals(2, asked);
    }
}
