/*
 * Brings the app to its main list and opens a vacancy by its id, for tests that need a detail
 * screen. start launches to the main screen at the same coordinates the other tests use. open
 * waits until the list's cursor holds a row whose id column matches, taps that row and returns the
 * activity the tap starts. The position is looked up again after the wait because the rows may
 * have changed while waiting.
 */
package com.yandex.mobile.job.activity;

import android.app.Activity;
import android.database.Cursor;
import android.widget.ListView;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.host.AppHost;

/**
 * A user's way from the launcher to the main list (region Yes), and a tap on one of its rows.
 */
final class MainList {

    private MainList() {
    }

    static Activity start() throws Exception {
        return AppHost.launchToMain(55.75, 37.62);
    }

    /** Taps the row of the vacancy once the list shows it, and returns the screen it opens. */
    static Activity open(Activity list, String vacancyId) throws Exception {
        // Rows arrive asynchronously, so the lookup is polled until the vacancy is present before
        // any tap.
        AppHost.runUntil(10000, () -> position(list, vacancyId) >= 0);
        ListView listView = (ListView) list.findViewById(R.id.list_view);
        int position = position(list, vacancyId);
        // getChildAt takes an index among the visible children, so the adapter position is shifted
        // by the first visible one; for example, position 5 with first visible 3 taps child 2.
        listView.performItemClick(listView.getChildAt(position - listView.getFirstVisiblePosition()),
                position, listView.getItemIdAtPosition(position));
        return AppHost.nextActivity(10000);
    }

    /**
     * Returns the adapter position of the first cursor row whose id column equals vacancyId. It
     * returns -1 when the list view is not yet inflated, is empty, or holds no such row.
     */
    private static int position(Activity list, String vacancyId) {
        ListView listView = (ListView) list.findViewById(R.id.list_view);
        for (int i = 0; listView != null && i < listView.getCount(); i++) {
            Object item = listView.getItemAtPosition(i);
            if (item instanceof Cursor && vacancyId.equals(((Cursor) item).getString(((Cursor) item).getColumnIndex("id")))) {
                return i;
            }
        }
        return -1;
    }
}
