/*
 * Passes each analytics call on to every registered tracker in the order they were added, and is
 * itself one tracker. One shared instance is reached through getInstance. Trackers are attached
 * with addTracker, and each callback loops over the list.
 */
package com.yandex.android.appanalytics;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppAnalytics implements AppAnalyticsTracker {

    /**
     * Call order follows registration order, and addTracker keeps null and duplicates out.
     */
    private List<AppAnalyticsTracker> trackers = new ArrayList<>();

    /**
     * The constructor is package-private, so outside code obtains the shared instance through
     * getInstance.
     */
    AppAnalytics() {
    }

    public static AppAnalytics getInstance() {
        return AppAnalytics$SingletonHolder.instance;
    }

    public synchronized void addTracker(final AppAnalyticsTracker tracker) {
        // Adding null, or a tracker already present by equals, does nothing, so each tracker gets
        // each call only once.
        if (tracker != null && !trackers.contains(tracker)) {
            trackers.add(tracker);
        }
    }

    @Override
    public synchronized void onActivityResumed(final Activity activity) {

        // This loop runs under the instance lock, so an addTracker call from another thread waits
        // until the loop ends.
        for (AppAnalyticsTracker tracker : trackers) {
            tracker.onActivityResumed(activity);
        }
    }

    @Override
    public synchronized void onActivityPaused(final Activity activity) {

        for (AppAnalyticsTracker tracker : trackers) {
            tracker.onActivityPaused(activity);
        }
    }

    @Override
    public synchronized void reportEvent(final String eventName) {

        for (AppAnalyticsTracker tracker : trackers) {
            tracker.reportEvent(eventName);
        }
    }

    @Override
    public synchronized void reportEvent(final String eventName, final Map<String, String> params) {

        for (AppAnalyticsTracker tracker : trackers) {
            tracker.reportEvent(eventName, params);
        }
    }

    @Override
    public void setUserInfo(final UserInfo userInfo) {

        // Every tracker gets the same UserInfo and converts it itself.
        for (AppAnalyticsTracker tracker : trackers) {
            tracker.setUserInfo(userInfo);
        }
    }

    @Override
    public void reportUserInfoEvent(final UserInfo userInfo) {

        for (AppAnalyticsTracker tracker : trackers) {
            tracker.reportUserInfoEvent(userInfo);
        }
    }
}
