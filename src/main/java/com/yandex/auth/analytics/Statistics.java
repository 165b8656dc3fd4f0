/*
 * Process-wide singleton that collects values reported with requests and analytics. fetchBase
 * fills this app's package, version, locale, hardware id and cell provider; fetchFromConfig
 * overlays the client's package and version plus uuid, device id, clid and location from an
 * AmConfig. A missing uuid or device id can be requested on demand from
 * AuthHelper.clientIdentifierProvider. Writers and most getters lock the instance, while uuid and
 * device id are volatile and read without the lock.
 */
package com.yandex.auth.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.yandex.android.startup.identifier.StartupClientIdentifierData;
import com.yandex.android.startup.identifier.StartupClientIdentifierProvider;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.util.AppContext;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Values reported with requests and analytics: this app and device (fetchBase), and the client's
 * identifiers, clid and location (fetchFromConfig). Getters give null for what is not known.
 */
public final class Statistics {
    private static final Statistics INSTANCE = new Statistics();

    private String clientAppPackageName;
    private String clientAppVersion;
    private String masterAppPackageName;
    private String masterAppVersion;
    private String locale;
    private String hardwareId;
    private String cellProvider;
    /**
     * Volatile because getAppUuid, getAppDeviceId and fetchIdentifiers read and fill these without
     * taking the lock.
     */
    private volatile String appUuid;
    private volatile String appDeviceId;
    private String appClid;
    private String geoLocation;

    private Statistics() {
    }

    public static Statistics get() {
        return INSTANCE;
    }

    /**
     * Reads this app's package and version, the locale, the hardware id and the cell provider.
     * The package serving the accounts is this one, so it is also the master app.
     */
    public synchronized void fetchBase() {
        Context context = AppContext.get();
        String packageName = context.getPackageName();
        // Stays null when the package manager cannot find this package.
        String version = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // unknown version
        }
        // The client fields are set only when empty, so a client package and version already taken
        // from a config are not overwritten; the master fields always follow this package.
        if (clientAppPackageName == null) {
            clientAppPackageName = packageName;
            clientAppVersion = version;
        }
        masterAppPackageName = packageName;
        masterAppVersion = version;
        locale = Locale.getDefault().toString();
        hardwareId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Null when the device has no telephony service.
        cellProvider = telephony != null ? telephony.getNetworkOperatorName() : null;
    }

    /**
     * Takes the client's package, version, identifiers, clid and location from the config where it
     * has them.
     */
    public synchronized void fetchFromConfig(AmConfig config) {
        // A null config changes nothing.
        if (config == null) return;
        // Package and version move together: a config with a package but no version clears the
        // version taken earlier.
        if (config.getPackageName() != null) {
            clientAppPackageName = config.getPackageName();
            clientAppVersion = config.configData.mAppVersion;
        }
        // Each remaining value is copied only when the config has one, so earlier values survive a
        // config that lacks them.
        if (config.configData.mUuid != null) appUuid = config.configData.mUuid;
        if (config.configData.mDeviceId != null) appDeviceId = config.configData.mDeviceId;
        if (config.configData.mClid != null) appClid = config.configData.mClid;
        if (config.configData.mGeoLocation != null) geoLocation = config.configData.mGeoLocation;
    }

    /**
     * With fetch set, a missing identifier is asked of the startup identifier provider (waiting
     * at most 5 s).
     */
    public String getAppUuid(boolean fetch) {
        // Without fetch, or with a value already known, no request is made and the result may be
        // null.
        if (appUuid == null && fetch) fetchIdentifiers();
        return appUuid;
    }

    public String getAppDeviceId(boolean fetch) {
        if (appDeviceId == null && fetch) fetchIdentifiers();
        return appDeviceId;
    }

    /**
     * Blocks the caller for up to 5 seconds; there is no lock, so two callers may both ask the
     * provider at once.
     */
    private void fetchIdentifiers() {
        StartupClientIdentifierProvider provider = AuthHelper.clientIdentifierProvider;
        // With no provider registered the identifiers stay unknown.
        if (provider == null) return;
        try {
            // Any exception from the request or the wait, including the timeout, is swallowed by
            // the catch below and leaves both values as they were.
            StartupClientIdentifierData data = provider.requestStartupClientIdentifierData(AppContext.get()).get(5, TimeUnit.SECONDS);
            if (data != null) {
                ClientIdentifiers identifiers = new ClientIdentifiers(data);
                // Provider values only fill gaps, so identifiers already set from a config take
                // precedence.
                if (appUuid == null) appUuid = identifiers.uuid;
                if (appDeviceId == null) appDeviceId = identifiers.deviceId;
            }
        } catch (Exception e) {
            // left unknown
        }
    }

    /**
     * Fixed strings; getAmBuild returns the same value that VersionUpdateCommand saves.
     */
    public String getAmVersion() {
        return "473";
    }

    public String getAmBuild() {
        return "3464";
    }

    public synchronized String getMasterAppPackageName() {
        return masterAppPackageName;
    }

    public synchronized String getMasterAppVersion() {
        return masterAppVersion;
    }

    public synchronized String getClientAppPackageName() {
        return clientAppPackageName;
    }

    public synchronized String getClientAppVersion() {
        return clientAppVersion;
    }

    /**
     * Build values are constants, so these getters need no lock.
     */
    public String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    public String getVersionCodename() {
        return Build.VERSION.CODENAME;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getHardwareModel() {
        return Build.MODEL;
    }

    public synchronized String getLocale() {
        return locale;
    }

    public synchronized String getGeoLocation() {
        return geoLocation;
    }

    public synchronized String getHardwareId() {
        return hardwareId;
    }

    public synchronized String getCellProvider() {
        return cellProvider;
    }

    public synchronized String getAppClid() {
        return appClid;
    }
}
