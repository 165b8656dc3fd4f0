/*
 * Builds the SDK user agent once, lazily under a lock, and exposes the pinned Volley request
 * queue.
 */
package com.yandex.auth.accounts;

import android.os.Build;

import com.android.volley.RequestQueue;
import com.yandex.auth.network.PinningManager;

import java.util.Locale;

public final class UserAgentProvider {
    private static final Object lock = new Object();
    private static String userAgent;

    public static String getUserAgent() {
        if (userAgent == null) {
            synchronized (lock) {
                if (userAgent == null) {
                    int code = Integer.parseInt("473");
                    // "473" splits into 473 / 100 = 4 and 473 % 100 = 73, giving "4.73.3464"; the
                    // full string then adds manufacturer, model and Android release.
                    String baseVersion = String.format(Locale.US, "%s.%s.%s", new Object[]{Integer.valueOf(code / 100), Integer.valueOf(code % 100), "3464"});
                    String model = Build.MODEL;
                    String vendor = Build.MANUFACTURER;
                    userAgent = String.format(Locale.US, "com.yandex.mobile.auth.sdk/%s (%s %s; Android %s)", new Object[]{baseVersion, vendor, model, Build.VERSION.RELEASE});
                }
            }
        }
        return userAgent;
    }

    public static final RequestQueue getRequestQueue() {
        // All requests share the queue of the PinningManager singleton's channel, which is built
        // on first use.
        return PinningManager.getInstance().channel.getClient();
    }
}
