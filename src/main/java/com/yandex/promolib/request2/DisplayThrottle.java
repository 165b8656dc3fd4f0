/*
 * Decides whether a new banner request may be made. It uses a hide delay, measured from the host's
 * hide-interval start time, and a show delay, measured from a persisted lastShownTime. Both delays
 * are in minutes and default to 60. updateLimits replaces them with server values and saves them
 * in PreferencesStore, so they survive new instances. lastShownTime defaults to 0, which never
 * blocks.
 */
package com.yandex.promolib.request2;

import com.yandex.promolib.campaign.CampaignConfig;
import com.yandex.promolib.service.BoundApp;
import com.yandex.promolib.service.InternalConfig;
import com.yandex.promolib.storage.PreferencesStore;

import java.util.concurrent.TimeUnit;

class DisplayThrottle {

    private final String packageName;
    private final PreferencesStore storage;
    private final InternalConfig settings;

    private int   hideDelayMinutes;
    private int   showDelayMinutes;
    private long  lastShownTime;

    DisplayThrottle(PreferencesStore prefs, BoundApp ctx) {
        storage     = prefs;
        packageName = ctx.getPackageName();
        settings    = ctx.getExtras();
        loadSettings();
    }

    private void loadSettings() {
        hideDelayMinutes = storage.getDisplayInterval(60);
        showDelayMinutes = storage.getRequestInterval(60);
        lastShownTime    = storage.getEmptyIntervalStart(packageName, 0L);
    }

    void setLastShownTime(long ts) {
        lastShownTime = ts;
        storage.setEmptyIntervalStart(packageName, lastShownTime);
    }

    void updateLimits(CampaignConfig config) {
        int showInterval = config.getRequestInterval();
        int hideInterval = config.getDisplayInterval();
        // intervals are capped at one week in minutes
        hideDelayMinutes = Math.min(showInterval, 10080);
        // A server value of 20000 is stored as 10080, while 45 stays 45.
        showDelayMinutes = Math.min(hideInterval, 10080);
        // Saved under the same keys loadSettings reads: hideDelayMinutes as the display interval
        // and showDelayMinutes as the request interval.
        storage.setDisplayInterval(hideDelayMinutes);
        storage.setRequestInterval(showDelayMinutes);
    }

    boolean isShowBlocked() {
        long until = TimeUnit.MINUTES.toMillis(hideDelayMinutes);
        // Without extras the hide delay never blocks.
        return ((settings != null) && (until + settings.getHideIntervalStartTime() > System.currentTimeMillis()));
    }

    boolean isRecentlyShown() {
        long until = TimeUnit.MINUTES.toMillis(showDelayMinutes);
        // With a 60-minute delay and lastShownTime T, this stays true until T plus 3600000 ms.
        return (until + lastShownTime > System.currentTimeMillis());
    }

    boolean canShow() {
        return !isRecentlyShown() && !isShowBlocked();
    }

}
