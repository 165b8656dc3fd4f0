/*
 * Wraps the AppsFlyer library in two static calls, setup with the application and then event
 * reporting; each catches any exception and passes it to L.error instead of propagating it.
 */
package com.yandex.mobile.job.utils;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class AppsFlyerHelper {

    public static void init(Application app) {
        try {
            AppsFlyerLib.a().a(app, "YOUR_APPSFLYER_DEV_KEY");
            AppsFlyerLib.a().b(true);
            AppsFlyerLib.a().a(false);
        } catch (Exception e) {
            L.error("AppsFlyerHelper", e);
        }
    }

    public static void trackEvent(String eventName, Map<String, ?> eventValue) {
        try {
            // The map is cast to a raw Map, and the context comes from AppHelper rather than from
            // the caller.
            AppsFlyerLib.a().a(AppHelper.getAppContext(), eventName, (Map) eventValue);
        } catch (Exception e) {
            L.error("AppsFlyerHelper", e);
        }
    }

}
