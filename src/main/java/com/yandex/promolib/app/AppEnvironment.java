/*
 * Captures, from the application context, the package manager and a promo_data path inside the
 * app's cache directory.
 */
package com.yandex.promolib.app;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

class AppEnvironment {
    private final String promoDataPath;
    private final PackageManager packageManager;

    /**
     * Leaves both fields null, so getPackageManager returns null for an instance built this way.
     */
    AppEnvironment() {
        promoDataPath = null;
        packageManager = null;
    }

    public AppEnvironment(Context context) {
        Context appContext = context.getApplicationContext();

        promoDataPath = appContext.getCacheDir().getPath()
                + File.separator + "promo_data";
        packageManager = appContext.getPackageManager();
    }

    public PackageManager getPackageManager() {
        return packageManager;
    }
}
