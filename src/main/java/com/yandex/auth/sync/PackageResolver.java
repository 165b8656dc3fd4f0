/*
 * Base for strategies that each pick one package: subclasses implement findPackage, and this class
 * compares that choice with the app's own package name.
 */
package com.yandex.auth.sync;

import android.content.Context;
import android.content.pm.PackageManager;

public abstract class PackageResolver {
    protected Context context;
    protected PackageManager packageManager;
    protected String packageName;

    public abstract String findPackage();

    public PackageResolver(final Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
        packageName = context.getPackageName();
    }

    public final boolean isResolvedToSelf() {
        final String resolvedPackage = findPackage();
        // A null result counts as not self.
        return resolvedPackage != null && resolvedPackage.equals(packageName);
    }

}
