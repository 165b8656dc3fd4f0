/*
 * Holds what the service keeps for one client app: the package name, uid and context fixed at
 * construction, plus the configuration and internal extras that are replaced on each start-up.
 */
package com.yandex.promolib.service;

import android.content.Context;

import com.yandex.promolib.YPLConfiguration;

public class BoundApp {

    private static final String TAG = BoundApp.class.getSimpleName();
    private final String packageName;
    private final Context context;
    private final int uid;
    private boolean finished;
    private YPLConfiguration configuration;
    private InternalConfig extras;

    public BoundApp(Context context, String packageName, int uid) {
        this.context = context;
        this.packageName = packageName;
        this.uid = uid;
        this.finished = false;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The assertion runs only when assertions are enabled and checks that the configuration
     * belongs to this app's package; config must be non-null, since getPkg is called on it.
     */
    public void setConfiguration(YPLConfiguration config) {
        this.configuration = config;
        assert config.getPkg().equals(this.packageName);
    }

    public void setExtras(InternalConfig extras) {
        this.extras = extras;
    }

    public Context getContext() {

        return context;
    }

    public int getUid() {
        return uid;
    }

    public void markFinished() {
        finished = true;
    }

    public YPLConfiguration getConfiguration() {
        return configuration;
    }

    public InternalConfig getExtras() {
        return extras;
    }
}
