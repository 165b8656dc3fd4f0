/*
 * Reports app events to the analytics library: plain named events, offer events tagged with the
 * offer id, and activity resume and pause for session tracking.
 */
package com.yandex.mobile.job.utils;

import android.app.Activity;

import com.yandex.android.appanalytics.AppAnalytics;

import java.util.Collections;
import java.util.Map;

public class Analytic {

    private static AppAnalytics appAnalytics = AppAnalytics.getInstance();

    public static void sendEvent(String action) {
        appAnalytics.reportEvent(action);
    }

    public static void sendOfferOpened(String offerId) {
        appAnalytics.reportEvent("offer_Opened", createOfferParams(offerId));
    }

    public static void sendCallPressed(String offerId) {
        Map<String, String> params = createOfferParams(offerId);
        appAnalytics.reportEvent("call_BTN_Pressed", params);

    }

    public static void sendEmailPressed(String offerId) {
        appAnalytics.reportEvent("email_Pressed", createOfferParams(offerId));
    }

    public static void sendBrandPressed(String offerId) {
        appAnalytics.reportEvent("brand_Pressed", createOfferParams(offerId));
    }

    private static Map<String,String> createOfferParams(String offerId) {
        // One-entry immutable map keyed offer_id, so each offer event carries exactly that one
        // parameter.
        Map<String, String> params = Collections.singletonMap("offer_id", offerId);
        return params;
    }

    /**
     * Forwards to the resumed hook, while endSession forwards to the paused one, so the two calls
     * follow the activity lifecycle.
     */
    public static  void startSession(Activity activity) {
        appAnalytics.onActivityResumed(activity);
    }

    public static  void endSession(Activity activity) {
        appAnalytics.onActivityPaused(activity);
    }
}
