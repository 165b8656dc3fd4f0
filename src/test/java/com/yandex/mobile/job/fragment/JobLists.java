/*
 * Helpers that drive the main screen's job list as a user would and read what it holds. Rows on
 * screen are found by their JobSnippetViewHolder tag. jobs and titles read every vacancy from the
 * adapter's cursor through cupboard, so they include rows scrolled out of view. row combines both:
 * it finds the vacancy's index in the cursor, scrolls there, then picks the laid-out row. Every
 * helper works on the fragment that shown returns from the container.
 */
package com.yandex.mobile.job.fragment;

import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.adapter.holder.JobSnippetViewHolder;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.model.JobPreview;

import java.util.ArrayList;
import java.util.List;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

/**
 * A user's steps on the main screen's job lists, for the tests: from the launcher to the main
 * screen, the drawer's modes, the rows on screen and their stars.
 */
public final class JobLists {

    private JobLists() {
    }

    public static FragmentActivity startMain() throws Exception {
        return (FragmentActivity) AppHost.launchToMain(55.75, 37.62);
    }

    public static JobListFragment shown(FragmentActivity main) {
        // Gives null when the container holds no fragment, and fails with a ClassCastException
        // when it holds another fragment type.
        return (JobListFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Picks a mode in the drawer: 0 search, 1 favorites, 2 recent. */
    public static void openMode(FragmentActivity main, int position) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        // Gives the drawer time to open and lay out its items before one is clicked.
        AppHost.run(300);
        ListView drawer = (ListView) main.findViewById(R.id.drawer);
        // The clicked view is the drawer's child at that index, so the position counts from the
        // first laid-out drawer item, and the same number is passed as the id.
        drawer.performItemClick(drawer.getChildAt(position), position, position);
        AppHost.run(500);
    }

    /** The list's vacancy rows on screen, headers and footers left out. */
    public static List<View> rows(JobListFragment fragment) {
        List<View> rows = new ArrayList<>();
        ListView list = fragment.listView;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children tagged with a JobSnippetViewHolder count, and any other child of the
            // list is skipped.
            if (list.getChildAt(i).getTag() instanceof JobSnippetViewHolder) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    public static JobPreview job(View row) {
        return ((JobSnippetViewHolder) row.getTag()).jobPreview;
    }

    /** Taps a row, as a user opens its vacancy. */
    public static void open(JobListFragment fragment, View row) {
        // Maps the view back to its adapter position, which counts header views, so the click's
        // position and id match what the list itself reports for that row.
        int position = fragment.listView.getPositionForView(row);
        fragment.listView.performItemClick(row, position, fragment.listView.getItemIdAtPosition(position));
    }

    public static void star(View row) {
        row.findViewById(R.id.favorite).performClick();
    }

    /** The vacancies that the list holds, in its order, on screen or not. */
    public static List<JobPreview> jobs(JobListFragment fragment) {
        List<JobPreview> jobs = new ArrayList<>();
        Cursor cursor = fragment.adapter.getCursor();
        // A null cursor gives an empty list. moveToPosition moves the adapter's own cursor, which
        // is left on the last row afterwards.
        for (int i = 0; cursor != null && i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            jobs.add(cupboard().withCursor(cursor).get(JobPreview.class));
        }
        return jobs;
    }

    public static List<String> titles(JobListFragment fragment) {
        List<String> titles = new ArrayList<>();
        for (JobPreview job : jobs(fragment)) {
            titles.add(job.title);
        }
        return titles;
    }

    /** Scrolls the vacancy's row into view and returns it. */
    public static View row(JobListFragment fragment, String id) {
        // The cursor is read again on each call, so the index i matches the list's current order.
        List<JobPreview> jobs = jobs(fragment);
        for (int i = 0; i < jobs.size(); i++) {
            if (jobs.get(i).id.equals(id)) {
                // List positions count the header views before the cursor's rows. For example,
                // with one header the third vacancy (i = 2) is selected at position 3.
                fragment.listView.setSelection(fragment.listView.getHeaderViewsCount() + i);
                // Lets the list lay out rows at the new selection before rows() reads its
                // children.
                AppHost.run(300);
            }
        }
        // Only rows that are currently laid out are searched. If the id was not in the cursor, or
        // its row did not come into view, the call throws.
        for (View row : rows(fragment)) {
            if (job(row).id.equals(id)) {
                return row;
            }
        }
        throw new AssertionError(id + " is not in the list");
    }
}
