/*
 * Reports this library's version from BuildConfig and finds the version of the library in another
 * app. It looks first at the service's manifest meta-data, then queries that app's content
 * provider. Lookups never throw to the caller; every failure collapses into one fixed fallback
 * VersionInfo.
 */
package com.yandex.promolib;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.yandex.promolib.contentprovider.YPLContentProvider;
import com.yandex.promolib.util.CursorCloser;

import java.util.Locale;

/**
 * Version of this library, and of the library in another app as its service meta-data or its
 * content provider tells it.
 */
public final class YPLGlobalConfiguration {

    private YPLGlobalConfiguration() {
    }

    public static int getLibraryApiLevel() {
        // The same value is sent as api_level by YPLConfiguration's public constructor.
        return BuildConfig.VERSION_CODE;
    }

    /**
     * 1 for a release build, 0 for any other.
     */
    public static int getBuildType() {
        return "release".equals(BuildConfig.BUILD_TYPE) ? 1 : 0;
    }

    /**
     * Reads promolib:API:LEVEL and promolib:BUILD_TYPE of a YPLService; without them, asks the
     * provider of the service's package.
     */
    public static VersionInfo libVersion(Context context, ServiceInfo serviceInfo) {
        Bundle data = serviceInfo.metaData;
        if (data != null && data.containsKey("promolib:API:LEVEL")) {
            // Build type -1 marks meta-data that gives a level but no build type, the same value
            // the provider fallback uses.
            return new VersionInfo(data.getInt("promolib:API:LEVEL"), data.getInt("promolib:BUILD_TYPE", -1));
        }
        return libVersionFromProvider(context, serviceInfo.packageName);
    }

    /**
     * Version 0 and build type -1 when the package's provider does not answer.
     */
    public static VersionInfo libVersionFromProvider(Context context, String pkg) {
        Cursor cursor = null;
        try {
            // LIB_VERSION_URI is a format string that takes the package as its argument.
            Uri uri = Uri.parse(String.format(Locale.US, YPLContentProvider.LIB_VERSION_URI, pkg));
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The version number comes back as text and is parsed. A missing column, a
                // non-numeric value or a refused query throws, and the exception is swallowed
                // below.
                return new VersionInfo(
                        Integer.parseInt(cursor.getString(cursor.getColumnIndex("lib_version_number"))),
                        cursor.getInt(cursor.getColumnIndex("lib_version_build_type")));
            }
        } catch (Exception ignored) {
        } finally {
            // Runs on every path, the early return included, so the cursor is always handed to
            // closeCursor.
            CursorCloser.closeCursor(cursor);
        }
        return new VersionInfo(0, -1);
    }

    /**
     * Immutable pair that only this package can construct.
     */
    public static class VersionInfo {

        private final int version;
        private final int buildType;

        VersionInfo(int version, int buildType) {
            this.version = version;
            this.buildType = buildType;
        }

        public int getVersion() {
            return version;
        }

        public int getBuildType() {
            return buildType;
        }
    }
}
