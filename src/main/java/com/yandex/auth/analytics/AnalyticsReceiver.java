/*
 * Carries analytics calls as ResultReceiver results. Each static sender packs its arguments into a
 * Bundle under a numeric code and sends it to AuthHelper.resultReceiver when that is set, else to
 * this process's singleton. onReceiveResult unpacks by code and drives
 * AuthHelper.analyticsTracker, using AuthHelper.getActivity() for resume and pause. Sender and
 * receiver share only the codes and the bundle keys, so both ends must agree on them.
 */
package com.yandex.auth.analytics;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.yandex.android.appanalytics.AppAnalyticsTracker;
import com.yandex.auth.AuthHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Carries analytics from account manager screens to the tracker of the app that asked for them.
 * The screens send to the receiver that came with their intent (AuthHelper.resultReceiver), or to
 * this process's own instance; the receiving side hands everything to AuthHelper.analyticsTracker.
 */
public final class AnalyticsReceiver extends ResultReceiver {
    /**
     * Result codes passed to send and matched in onReceiveResult; a code it does not know is
     * ignored there.
     */
    private static final int EVENT = 1;
    private static final int USER_INFO = 2;
    private static final int USER_INFO_EVENT = 3;
    private static final int RESUME = 4;
    private static final int PAUSE = 5;

    /**
     * Created lazily with double-checked locking; volatile makes the fully built instance visible
     * to other threads.
     */
    private static volatile AnalyticsReceiver instance;

    private AnalyticsReceiver() {
        // No handler: results are handled on the sending thread.
        super(null);
    }

    public static AnalyticsReceiver getInstance() {
        if (instance == null) {
            synchronized (AnalyticsReceiver.class) {
                if (instance == null) {
                    instance = new AnalyticsReceiver();
                }
            }
        }
        return instance;
    }

    private static void deliver(int code, Bundle bundle) {
        // The target is read once into a local, so a concurrent change of
        // AuthHelper.resultReceiver cannot switch targets between the null check and the send.
        ResultReceiver receiver = AuthHelper.resultReceiver;
        (receiver != null ? receiver : getInstance()).send(code, bundle);
    }

    public static void sendEvent(String name) {
        sendEvent(name, null);
    }

    public static void sendEvent(String name, Map<String, String> params) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        if (params != null) {
            // The map is copied into a HashMap because Bundle stores it as a Serializable;
            // onReceiveResult casts it back to Map.
            bundle.putSerializable("params", new HashMap<>(params));
        }
        deliver(EVENT, bundle);
    }

    /**
     * A null event clears the user info.
     */
    public static void setUserInfo(AccountEvent event) {
        Bundle bundle = new Bundle();
        // Leaving out the event key makes fromBundle return null, which the receiver turns into
        // clearing the tracker's user info.
        if (event != null) {
            bundle.putBundle("event", event.toBundle());
        }
        deliver(USER_INFO, bundle);
    }

    public static void trackUserInfo(AccountEvent event) {
        Bundle bundle = new Bundle();
        // The event must not be null here; a null event throws NullPointerException before
        // anything is sent.
        bundle.putBundle("event", event.toBundle());
        deliver(USER_INFO_EVENT, bundle);
    }

    public static void reportResume() {
        // An empty bundle rather than null, because onReceiveResult drops every result whose data
        // is null.
        deliver(RESUME, new Bundle());
    }

    public static void reportPause() {
        deliver(PAUSE, new Bundle());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onReceiveResult(int resultCode, Bundle data) {
        AppAnalyticsTracker tracker = AuthHelper.analyticsTracker;
        // Without a tracker every result is dropped, not queued for later.
        if (tracker == null || data == null) {
            return;
        }
        // Read for every code; it is null unless the sender put an event bundle in.
        AccountEvent event = AccountEvent.fromBundle(data.getBundle("event"));
        Activity activity = AuthHelper.getActivity();
        switch (resultCode) {
            case EVENT:
                Serializable params = data.getSerializable("params");
                // EVENT goes through AuthAnalytics.trackEvent rather than straight to the tracker;
                // params is null when the sender gave none.
                AuthAnalytics.trackEvent(data.getString("name"), (Map<String, String>) params);
                break;
            case USER_INFO:
                tracker.setUserInfo(event != null ? event.toUserInfo() : null);
                break;
            case USER_INFO_EVENT:
                if (event != null) {
                    tracker.reportUserInfoEvent(event.toUserInfo());
                }
                break;
            case RESUME:
                // Resume and pause need the current activity and are skipped when there is none.
                if (activity != null) {
                    tracker.onActivityResumed(activity);
                }
                break;
            case PAUSE:
                if (activity != null) {
                    tracker.onActivityPaused(activity);
                }
                break;
            default:
                break;
        }
    }
}
