/*
 * Holds one application-wide Context in a static singleton, so code without a context can reach
 * it. init wraps the application context, and get returns that wrapped base context.
 */
package com.yandex.auth.util;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The application context, set once at start-up (YandexAccountManager's starter or the account
 * provider, whichever runs first) and read by classes that have no context of their own.
 */
public final class AppContext extends ContextWrapper {
    private static volatile AppContext instance;

    private AppContext(Context base) {
        super(base);
    }

    /**
     * Only the first call counts; later ones keep the context already set.
     */
    public static void init(Context context) {
        // Double-checked locking. Because the field is volatile, the first, unlocked check can
        // skip the lock once the instance is set. The second check, inside the lock, stops two
        // racing callers from both creating an instance.
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    // The application context outlives any activity, so keeping it in a static
                    // field does not hold an activity in memory. The context that was passed in is
                    // used only when getApplicationContext returns null.
                    Context app = context.getApplicationContext();
                    instance = new AppContext(app != null ? app : context);
                }
            }
        }
    }

    /**
     * @throws IllegalStateException until init has run
     */
    public static AppContext getInstance() {
        AppContext context = instance;
        if (context == null) {
            throw new IllegalStateException("AppContext is used before YandexAccountManager is enabled");
        }
        return context;
    }

    public static Context get() {
        return getInstance().getBaseContext();
    }

    public static Context getContext() {
        return get();
    }
}
