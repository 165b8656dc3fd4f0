/*
 * Defines the calls an analytics sink receives: activity resume and pause, named events with or
 * without string parameters, and setting and reporting user info. AppAnalytics and the metrica
 * trackers implement it.
 */
package com.yandex.android.appanalytics;

import android.app.Activity;

import java.util.Map;

public interface AppAnalyticsTracker {

    public void onActivityResumed(Activity activity);

    public void onActivityPaused(Activity activity);

    public void reportEvent(String eventName);

    public void reportEvent(String eventName, Map<String, String> paramsMap);

    void setUserInfo(UserInfo userInfo);

    void reportUserInfoEvent(UserInfo userInfo);
}
