/*
 * Sends analytics calls to YandexMetrica's static API under one key given at construction. The
 * public constructor stores that key and activates the library with it. The protected no-argument
 * constructor skips activation and leaves apiKey null. Event parameters and user info are
 * converted to the library's types.
 */
package com.yandex.android.metricawrapper;

import android.app.Activity;
import android.content.Context;

import com.yandex.android.appanalytics.AppAnalyticsTracker;
import com.yandex.android.appanalytics.UserInfo;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaInternal;

import java.util.HashMap;
import java.util.Map;

public class MetricaAnalyticsTracker implements AppAnalyticsTracker {

    /**
     * Stays null when the protected constructor is used.
     */
    protected String apiKey = null;

    /**
     * Does no activation, so the library is not activated by this instance.
     */
    protected MetricaAnalyticsTracker() {

    }

    public MetricaAnalyticsTracker(final Context context, String releaseApiKey) {
        apiKey = releaseApiKey;
        // Activation uses the given context and the stored key, once for each instance built this
        // way.
        YandexMetrica.activate(context, apiKey);
    }

    @Override
    public final void onActivityResumed(final Activity activity) {

        // Forwarded directly, with no session reporter and no debug gating.
        YandexMetrica.onResumeActivity(activity);
    }

    @Override
    public final void onActivityPaused(final Activity activity) {

        YandexMetrica.onPauseActivity(activity);
    }

    @Override
    public final void reportEvent(final String eventName) {

        YandexMetrica.reportEvent(eventName);
    }

    @Override
    public final void reportEvent(final String eventName, final Map<String, String> paramsMap) {

        // Null params become an empty map; otherwise each entry is copied into a new Object-valued
        // map, e.g. {"a":"1"} is sent as {"a":"1"}.
        final Map<String, Object> yandexParams = copyParams(paramsMap);
        YandexMetrica.reportEvent(eventName, yandexParams);
    }

    @Override
    public void setUserInfo(final UserInfo userInfo) {

        // User info goes through YandexMetricaInternal rather than the YandexMetrica class used
        // for events.
        YandexMetricaInternal.setUserInfo(toMetricaUserInfo(userInfo));
    }

    @Override
    public void reportUserInfoEvent(final UserInfo userInfo) {

        YandexMetricaInternal.reportUserInfoEvent(toMetricaUserInfo(userInfo));
    }

    /**
     * Copies the params into a new map of the type AppMetrica expects; a null map gives an empty one.
     */
    private static Map<String, Object> copyParams(final Map<String, String> original) {
        // A new map is always returned, so the caller's map is never handed to the library.
        return (original == null) ? new HashMap<String, Object>() : new HashMap<String, Object>(original);
    }

    /**
     * Transform UserInfo from AppAnalytics into AppMetrica's UserInfo.
     *
     * @param userInfo Initial UserInfo object
     * @return Converted AppMetrica's UserInfo object. Null returned if initial UserInfo is null
     */
    private static com.yandex.metrica.UserInfo toMetricaUserInfo(final UserInfo userInfo) {
        com.yandex.metrica.UserInfo metricaUserInfo = null;
        // A null input gives null, and only the id, options and type are copied.
        if (userInfo != null) {
            metricaUserInfo = new com.yandex.metrica.UserInfo();
            metricaUserInfo.setUserId(userInfo.getId());
            metricaUserInfo.setOptions(userInfo.getOptions());
            metricaUserInfo.setType(userInfo.getType());
        }
        return metricaUserInfo;
    }
}
