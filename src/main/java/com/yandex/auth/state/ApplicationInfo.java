/*
 * Flattens one app's details into final fields: the package name and version name from its
 * PackageInfo, the master flag, the account type, and the version probe. The AuthlibVersion is
 * stored twice: as its float for the version field, and as its exceptions holder, so any errors
 * from reading the version travel with the row.
 */
package com.yandex.auth.state;

import android.content.pm.PackageInfo;

/**
 * An installed app with the account manager, as listed in the debug report (its public fields
 * become the report's keys).
 */
public final class ApplicationInfo {
    public final String appName;
    public final String packageName;
    public final String versionName;
    public final boolean isPhoneMaster;
    public final float authlibVersion;
    public final String accountType;
    public final AuthlibVersionExceptionsHolder exceptions;

    public ApplicationInfo(String appName, PackageInfo packageInfo, boolean isMaster, AuthlibVersion version,
                           String accountType) {
        this.appName = appName;
        this.packageName = packageInfo.packageName;
        this.versionName = packageInfo.versionName;
        this.isPhoneMaster = isMaster;
        // When the version could not be read, this holds the unknown-version constant, and
        // exceptions holds the reasons.
        this.authlibVersion = version.version;
        this.accountType = accountType;
        this.exceptions = version;
    }
}
