package com.yandex.mobile.job.utils;

import android.app.Activity;

import com.yandex.android.appanalytics.AppAnalytics;

import java.util.Collections;
import java.util.Map;

/**
 * Thin static facade over AppAnalytics; offer events carry a single "offer_id" parameter.
 */
public class Analytic {

    private static AppAnalytics appAnalytics = AppAnalytics.a();

    public static void sendEvent(String action) {
        appAnalytics.a(action);
    }

    public static void sendOfferOpened(String offerId) {
        appAnalytics.a("offer_Opened", createOfferParams(offerId));
    }

    public static void sendCallPressed(String offerId) {
        Map<String, String> params = createOfferParams(offerId);
        appAnalytics.a("call_BTN_Pressed", params);

    }

    public static void sendEmailPressed(String offerId) {
        appAnalytics.a("email_Pressed", createOfferParams(offerId));
    }

    public static void sendBrandPressed(String offerId) {
        appAnalytics.a("brand_Pressed", createOfferParams(offerId));
    }

    /**
     * Returns an immutable single-entry map, so callers cannot add parameters to it.
     */
    private static Map<String,String> createOfferParams(String offerId) {
        Map<String, String> params = Collections.singletonMap("offer_id", offerId);
        return params;
    }

    /**
     * Calls should be paired with endSession for the same activity.
     */
    public static  void startSession(Activity activity) {
        appAnalytics.a(activity);
    }

    public static  void endSession(Activity activity) {
        appAnalytics.b(activity);
    }
}
