/*
 * Checks the text DateTextView shows for timestamps a set distance before now. textFor builds a
 * fresh view from the application context for each call and returns its text. The hour-bucket
 * cases run only when the sample still falls on today's date. Older dates must show digits rather
 * than a relative word.
 */
package com.yandex.mobile.job.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTextViewTest {

    private String textFor(long millisAgo) {
        Context context = RuntimeEnvironment.getApplication();
        DateTextView view = new DateTextView(context);
        view.setDate(System.currentTimeMillis() - millisAgo);
        return view.getText().toString();
    }

    @Test
    public void sameDayTimesFallIntoHourBuckets() {
        Calendar now = Calendar.getInstance();
        // Seconds are dropped, so each guard is one minute above its offset. At 03:20 this is 200
        // minutes: the 90 and 150 minute cases run, and the 240 minute case is skipped because it
        // would land on yesterday.
        long sinceMidnight = now.get(Calendar.HOUR_OF_DAY) * 3600_000L + now.get(Calendar.MINUTE) * 60_000L;
        long minute = 60_000L;
        assertEquals("Within the hour", textFor(10 * minute));
        if (sinceMidnight > 91 * minute) {
            assertEquals("An hour ago", textFor(90 * minute));
        }
        if (sinceMidnight > 151 * minute) {
            assertEquals("Two hours ago", textFor(150 * minute));
        }
        if (sinceMidnight > 241 * minute) {
            assertEquals("Today", textFor(240 * minute));
        }
    }

    @Test
    public void otherDaysShowTheDateInsteadOfARelativeText() {
        String text = textFor(3 * 24 * 3600_000L);
        assertEquals(false, text.equals("Today") || text.equals("Yesterday"));
        assertEquals(true, text.matches(".*\\d.*"));
        // the same day of another month is another day
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        // The calendar instant is turned back into millis-ago for textFor. A month back shares
        // today's day-of-month, which a check on the day alone would mistake for today.
        assertEquals(true, textFor(System.currentTimeMillis() - monthAgo.getTimeInMillis()).matches(".*\\d.*"));
    }
}
