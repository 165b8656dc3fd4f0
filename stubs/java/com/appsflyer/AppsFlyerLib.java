/*
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib (install attribution and event tracking, an outside
 * SDK). Maven Central serves no version with the members the app calls: the app calls the SDK under
 * ProGuard's short names (a() for the instance, a(Application, String) to start with a dev key,
 * a/b(boolean) for two settings, a(Context, String, Map) to track an event), and the served
 * versions have their real names. This keeps what it is given in memory; nothing is sent anywhere.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public Application application;
    public String devKey;
    public Boolean settingA;
    public Boolean settingB;
    public final List<String> eventNames = new ArrayList<>();
    public final List<Map> eventValues = new ArrayList<>();

    public static AppsFlyerLib a() {
        return instance;
    }

    public synchronized void a(Application application, String devKey) {
        this.application = application;
        this.devKey = devKey;
    }

    public synchronized void a(boolean value) {
        settingA = value;
    }

    public synchronized void b(boolean value) {
        settingB = value;
    }

    public synchronized void a(Context context, String eventName, Map eventValue) {
        eventNames.add(eventName);
        eventValues.add(eventValue);
    }
}
