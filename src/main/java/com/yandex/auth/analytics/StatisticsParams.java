/*
 * Builds analytics parameter maps by resolving symbolic source names to current values from
 * Statistics. APP_PARAMS and DEVICE_PARAMS map each output key to a source name. resolveParams
 * looks each source up, formats the composite values and leaves out keys whose value is null.
 * getAppParams passes true to the UUID and device-id getters and getDeviceParams passes false.
 * Both tables are filled once in static initializers and only read afterwards.
 */
package com.yandex.auth.analytics;

import com.yandex.auth.util.CommonUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StatisticsParams {
    private static final String TAG = CommonUtils.getClassTag(StatisticsParams.class);
    private static final Map<String, String> APP_PARAMS = new HashMap();
    private static final Map<String, String> DEVICE_PARAMS = new HashMap();

    /**
     * Turns the stored version into a two-decimal number followed by the build in parentheses:
     * "512" with build 7 gives "5.12(7)". A non-numeric version becomes -100 and shows as
     * "-1.00(...)", while a null version returns null, so its key is left out.
     */
    private static String formatAmVersion(Statistics statistics) {
        String amVersion = statistics.getAmVersion();
        if (amVersion == null) {
            return null;
        }
        float f;
        try {
            f = Float.parseFloat(amVersion);
        } catch (NumberFormatException e) {
            f = -100.0f;
        }
        // Locale.US keeps the decimal separator a dot whatever the device locale is.
        return String.format(Locale.US, "%.2f(%s)", new Object[]{Float.valueOf(f / 100.0f), statistics.getAmBuild()});
    }

    /**
     * Every origin value must be non-null because equals is called on it. An unknown source name
     * resolves to null and its key is dropped. A source used by several keys, such as locale, is
     * looked up once per key. Each call returns a new map.
     */
    private static Map<String, String> resolveParams(Map<String, String> origin, boolean includeDeviceId) {
        String resolvedValue;
        Map<String, String> hashMap = new HashMap();
        for (Map.Entry entry : origin.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            Statistics statistics = Statistics.get();
            // fetchBase runs again before every entry's lookup, not once per call.
            statistics.fetchBase();
            if (value.equals("client_app_package_name")) {
                resolvedValue = statistics.getClientAppPackageName();
            } else if (value.equals("os_id")) {
                // Release "9" with codename "REL" gives "Android 9 (REL)".
                resolvedValue = String.format("Android %s (%s)", new Object[]{statistics.getVersionRelease(), statistics.getVersionCodename()});
            } else if (value.equals("manufacturer")) {
                resolvedValue = statistics.getManufacturer();
            } else if (value.equals("hardware_model")) {
                resolvedValue = statistics.getHardwareModel();
            } else if (value.equals("client_app_version")) {
                resolvedValue = statistics.getClientAppVersion();
            } else if (value.equals("am_compound_version")) {
                resolvedValue = formatAmVersion(statistics);
            } else if (value.equals("master_app_with_version")) {
                // Composite values join their parts with a space; a missing part appears as
                // "null", so these keys are never dropped.
                resolvedValue = String.format(Locale.US, "%s %s", new Object[]{statistics.getMasterAppPackageName(), statistics.getMasterAppVersion()});
            } else if (value.equals("app_uuid")) {
                resolvedValue = statistics.getAppUuid(includeDeviceId);
            } else if (value.equals("app_device_id")) {
                resolvedValue = statistics.getAppDeviceId(includeDeviceId);
            } else if (value.equals("locale")) {
                resolvedValue = statistics.getLocale();
            } else if (value.equals("geo_location")) {
                resolvedValue = statistics.getGeoLocation();
            } else if (value.equals("hardware_id")) {
                resolvedValue = statistics.getHardwareId();
            } else if (value.equals("client_app_with_version")) {
                resolvedValue = String.format(Locale.US, "%s %s", new Object[]{statistics.getClientAppPackageName(), statistics.getClientAppVersion()});
            } else if (value.equals("cell_provider")) {
                resolvedValue = statistics.getCellProvider();
            } else if (value.equals("manufacturer_with_hardware")) {
                resolvedValue = String.format(Locale.US, "%s %s", new Object[]{statistics.getManufacturer(), statistics.getHardwareModel()});
            } else if (value.equals("app_clid")) {
                resolvedValue = statistics.getAppClid();
            } else {
                resolvedValue = null;
            }
            // Only null values are dropped; empty strings are kept.
            if (resolvedValue != null) {
                hashMap.put(key, resolvedValue);
            }
        }
        new StringBuilder("Fetched statistics is ").append(hashMap.toString());
        return hashMap;
    }

    public static Map<String, String> getAppParams() {
        return resolveParams(APP_PARAMS, true);
    }

    public static Map<String, String> getDeviceParams() {
        return resolveParams(DEVICE_PARAMS, false);
    }

    static {
        APP_PARAMS.put("app_id", "client_app_package_name");
        APP_PARAMS.put("app_platform", "os_id");
        APP_PARAMS.put("manufacturer", "manufacturer");
        APP_PARAMS.put("model", "hardware_model");
        APP_PARAMS.put("app_version_name", "client_app_version");
        APP_PARAMS.put("am_version_name", "am_compound_version");
        APP_PARAMS.put("am_app", "master_app_with_version");
        APP_PARAMS.put("uuid", "app_uuid");
        APP_PARAMS.put("deviceid", "app_device_id");
    }

    static {
        // Both the language and locale keys read the same locale source.
        DEVICE_PARAMS.put("device_language_sys", "locale");
        DEVICE_PARAMS.put("device_locale", "locale");
        DEVICE_PARAMS.put("device_geo_coarse", "geo_location");
        DEVICE_PARAMS.put("device_hardware_id", "hardware_id");
        DEVICE_PARAMS.put("device_os_id", "os_id");
        DEVICE_PARAMS.put("device_application", "client_app_with_version");
        DEVICE_PARAMS.put("device_cell_provider", "cell_provider");
        DEVICE_PARAMS.put("device_hardware_model", "manufacturer_with_hardware");
        DEVICE_PARAMS.put("device_clid", "app_clid");
        DEVICE_PARAMS.put("device_app_uuid", "app_uuid");
    }
}
