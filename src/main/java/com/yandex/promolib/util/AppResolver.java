/*
 * Builds a BoundApp for a calling uid from the package manager's list of packages for that uid, or
 * returns null when the uid maps to no package.
 */
package com.yandex.promolib.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.yandex.promolib.service.BoundApp;

public final class AppResolver {

    public static final String TAG = AppResolver.class.getSimpleName();

    private AppResolver() {

    }

    public static final BoundApp createServiceForUid(Context context, PackageManager pm, int uid) {
        BoundApp result;

        // getPackagesForUid returns null for an unknown uid, which is why both null and empty
        // arrays are checked before indexing.
        String[] packages = pm.getPackagesForUid(uid);
        if (packages != null && packages.length > 0) {
            // with a shared user id several packages may match; the first one is taken
            result = new BoundApp(context, packages[0], uid);
        } else {
            result = null;
        }
        return result;
    }
}
