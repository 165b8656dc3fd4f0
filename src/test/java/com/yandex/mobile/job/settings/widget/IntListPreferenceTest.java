/*
 * Inflates the filter screen's preference xml against the "JobFilter" shared preferences. It
 * checks that the schedule ListPreference and JobFilter_ share one value as an int: a value picked
 * in the list reads back as an int, and an int put through the filter shows its entry.
 */
package com.yandex.mobile.job.settings.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.model.JobFilter_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IntListPreferenceTest {

    private Activity activity;
    private JobFilter_ filter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        filter = new JobFilter_(activity);
    }

    /** The schedule preference of the filter screen, read from its xml over "JobFilter". */
    private ListPreference schedule() {
        PreferenceManager manager = new PreferenceManager(activity, 100);
        // Binding to "JobFilter" makes the preference read and write the same store that
        // JobFilter_ uses.
        manager.setSharedPreferencesName("JobFilter");
        PreferenceScreen screen = manager.inflateFromResource(activity, R.xml.job_filter, null);
        return (ListPreference) screen.findPreference("work_period");
    }

    @Test
    public void aPickedScheduleIsKeptAsTheIntThatTheFilterReads() {
        // The value is set as the string "2" and read by the filter as the int 2.
        schedule().setValue("2");
        assertEquals(2, (int) filter.work_period().get());
    }

    @Test
    public void aKeptScheduleShowsItsEntryAndNoneShowsAnySchedule() {
        // With nothing stored, the list shows its "Any schedule" entry.
        assertEquals("Any schedule", schedule().getEntry());
        // Storing 3 through the filter makes the list show "Remote work".
        filter.work_period().put(3);
        assertEquals("Remote work", schedule().getEntry());
    }
}
