/*
 * Decides when to show a rate-us prompt from the counters and timestamps in RateUsPref_.
 * recordStart is meant for each app start, recordShown for each prompt shown, and disableShowing
 * for when the user opts out. shouldShow combines those records with the current time.
 */
package com.yandex.mobile.job.utils;

import com.yandex.mobile.job.model.RateUsPref_;
import com.yandex.mobile.job.model.RateUsPref_$RateUsPrefEditor_;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class RateUsShowHelper {

    /**
     * Both delays are in milliseconds, the same unit as DateUtils.now() timestamps.
     */
    public static final long FIRST_START_DELAY = TimeUnit.MILLISECONDS.convert(3, TimeUnit.DAYS);
    public static final long SHOW_INTERVAL = TimeUnit.MILLISECONDS.convert(7, TimeUnit.DAYS);

    @Pref
    RateUsPref_ prefs;

    public void recordStart() {
        RateUsPref_$RateUsPrefEditor_ edit = prefs.edit();
        edit.startCounter().put(prefs.startCounter().get() + 1);
        // The first start time is written only while it still reads 0, so later starts keep the
        // original timestamp.
        if (prefs.firstStartTimestamp().get() == 0) {
            edit.firstStartTimestamp().put(DateUtils.now());
        }
        edit.apply();
    }

    public boolean shouldShow() {
        long now = DateUtils.now();
        // Example: with 3 starts, the first start 4 days ago, no prompt shown yet and no opt-out,
        // this returns true. After one show it waits 7 days, and after two shows it stays false.
        return !isDoNotShow()
                && hasEnoughStarts()
                && isFirstStartDelayPassed(now)
                && isShowIntervalPassed(now)
                && !hasShownTooOften();
    }

    public boolean hasNeverShown() {
        return prefs.showCounter().get() < 1;
    }

    public void recordShown() {
        prefs.edit().lastShownTimestamp().put(DateUtils.now())
                .showCounter().put(prefs.showCounter().get() + 1)
                .apply();
    }

    public void disableShowing() {
        prefs.doNotShow().put(true);
    }

    private boolean isDoNotShow() {
        return prefs.doNotShow().get();
    }

    private boolean hasEnoughStarts() {
        return prefs.startCounter().get() >= 3;
    }

    private boolean isFirstStartDelayPassed(long now) {
        final long firstStart = prefs.firstStartTimestamp().get();
        // A zero timestamp means recordStart has never run, and that blocks showing.
        return (firstStart != 0 ? now - firstStart >= FIRST_START_DELAY : false);
    }

    private boolean isShowIntervalPassed(final long now) {
        final long showTime = prefs.lastShownTimestamp().get();
        // If no prompt has been shown yet, the interval counts as passed.
        return (showTime != 0 ? now - showTime >= SHOW_INTERVAL : true);
    }

    private boolean hasShownTooOften() {
        final int showCounter = prefs.showCounter().get();
        // This caps the prompt at two showings: from the second recordShown onward it returns
        // true.
        return (showCounter != 0 ? showCounter >= 2 : false);
    }
}
