/*
 * Drives RateUsShowHelper's decision through its stored preferences. Starts are counted, the
 * first-start timestamp is moved back to simulate elapsed days, and show records and a disable
 * flag delay or end the prompt. The tests write the helper's prefs field directly, so time can be
 * shifted without waiting.
 */
package com.yandex.mobile.job.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.yandex.mobile.job.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RateUsShowHelperTest {

    /**
     * Milliseconds per day: 24 × 3 600 000 = 86 400 000. It is a long so that products such as 30
     * days (2 592 000 000) do not overflow int.
     */
    private static final long DAY = 24 * 3600_000L;

    private RateUsShowHelper helper;

    @Before
    public void setUp() {
        helper = RateUsShowHelper_.getInstance_(AppHost.app());
    }

    private void daysSinceFirstStart(long days) {
        // Overwrites the first-start time relative to now, so each call replaces the previous one
        // rather than adding days.
        helper.prefs.firstStartTimestamp().put(System.currentTimeMillis() - days * DAY);
    }

    @Test
    public void itWaitsForTheThirdStartAndThreeDaysAfterTheFirst() {
        helper.recordStart();
        helper.recordStart();
        daysSinceFirstStart(5);
        // Two starts and five days: the day condition holds but the start count does not, so the
        // prompt stays hidden.
        assertFalse(helper.shouldShow());

        helper.recordStart();
        // After the third start, two days are too few and three are enough, so three elapsed days
        // is the threshold.
        daysSinceFirstStart(2);
        assertFalse(helper.shouldShow());
        daysSinceFirstStart(3);
        assertTrue(helper.shouldShow());
    }

    @Test
    public void aShowingWaitsAWeekAndTwoShowingsOrARatingEndIt() {
        helper.prefs.startCounter().put(3L);
        daysSinceFirstStart(30);
        helper.recordShown();
        // It was just shown, so the weekly wait blocks it; moving the last show seven days back
        // releases it.
        assertFalse(helper.shouldShow());
        helper.prefs.lastShownTimestamp().put(System.currentTimeMillis() - 7 * DAY);
        assertTrue(helper.shouldShow());

        helper.recordShown();
        helper.prefs.lastShownTimestamp().put(System.currentTimeMillis() - 30 * DAY);
        // After a second showing even a month's wait does not help, because two showings end the
        // prompt.
        assertFalse(helper.shouldShow());

        helper.prefs.showCounter().put(0);
        // The show counter is reset first, so this check shows that disabling alone keeps the
        // prompt hidden.
        helper.disableShowing();
        assertFalse(helper.shouldShow());
    }
}
