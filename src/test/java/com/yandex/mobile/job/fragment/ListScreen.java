/*
 * Helpers for this package's tests that bring up the main list and act on it as a user would. open
 * launches to the main screen and waits until rows are listed and no refresh is running. search,
 * pullDown and close drive the search box, the swipe refresh and Back. titles reads the adapter's
 * cursor items, so it counts every loaded vacancy, on screen or not, and idle tells when a refresh
 * has ended.
 */
package com.yandex.mobile.job.fragment;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import android.app.Activity;
import android.app.Instrumentation;
import android.database.Cursor;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.model.JobPreview;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** A user's steps on the main list: from the launcher to the loaded list, the search box, the rows. */
final class ListScreen {

    private ListScreen() {
    }

    /** Launch, confirm the detected region, wait for the first list. */
    static Activity open() throws Exception {
        // The user works the screen by touch.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The same device position that JobLists.startMain uses.
        Activity main = AppHost.launchToMain(55.75, 37.62);
        // Waits for both conditions, so a list that already has rows but is still refreshing does
        // not count as opened.
        AppHost.runUntil(10000, () -> !titles(main).isEmpty() && idle(main));
        return main;
    }

    /** Leaves the screen with Back, as the system finishes it. */
    static void close(Activity activity) {
        // Back alone only finishes the activity. The pause, stop and destroy calls then take it
        // through the rest of its lifecycle in the system's order.
        activity.onBackPressed();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnDestroy(activity);
        AppHost.run(200);
    }

    /** Types the query into the toolbar's search box and submits it. */
    static void search(Activity main, String query) {
        // Passing true submits the query, as the search key would, so the app's query-submit
        // handling runs at once.
        searchView(main).setQuery(query, true);
    }

    static SearchView searchView(Activity main) {
        // The search box is inside the support action bar's custom view, not the activity's
        // content, so it is looked up there.
        return (SearchView) ((AppCompatActivity) main).getSupportActionBar().getCustomView().findViewById(R.id.search_view);
    }

    /** Drags the list down from its top and lets go. */
    static void pullDown(Activity main) {
        View swipe = main.findViewById(R.id.swipe_container);
        // All events share one down time, and each move's event time is offset by its own y value.
        long time = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves in 20-pixel steps from y = 30 to y = 610, which is 30 moves, dragging 600 pixels
        // below the touch-down at y = 10, with the up event at the last point.
        for (int y = 30; y <= 610; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + 620, MotionEvent.ACTION_UP, x, 610, 0));
        // The host does not run the spinner's view animation, whose end hands the pull to the list.
        AppHost.run(300);
        // Reaches the spinner through the swipe layout's field named mCircleView by reflection and
        // calls its onAnimationEnd, so this depends on that field name.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(swipe, "mCircleView"), "onAnimationEnd");
    }

    static boolean idle(Activity main) {
        return !((SwipeRefreshLayout) main.findViewById(R.id.swipe_container)).isRefreshing();
    }

    static String text(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The titles of the list's rows, in order. */
    static List<String> titles(Activity main) {
        ListView list = (ListView) main.findViewById(R.id.list_view);
        List<String> titles = new ArrayList<>();
        // Items that are not Cursors are skipped. Each Cursor item is the adapter's cursor moved
        // to row i and read into a JobPreview.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Cursor) {
                titles.add(cupboard().withCursor((Cursor) item).get(JobPreview.class).title);
            }
        }
        return titles;
    }
}
