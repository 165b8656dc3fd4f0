/* Stand-in for AppMetrica's internal API (the maker's SDK, not used here): in-memory reporters, local uuid. */
package com.yandex.metrica;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class YandexMetricaInternal {

    private static final Map<String, MetricaReporter> reporters = new HashMap<>();

    public static void initialize(Context context) {
        getUuId(context);
    }

    public static synchronized IReporterInternal getReporter(Context context, String apiKey) {
        MetricaReporter reporter = reporters.get(apiKey);
        if (reporter == null) {
            reporter = new MetricaReporter(apiKey);
            reporters.put(apiKey, reporter);
        }
        return reporter;
    }

    public static void setUserInfo(UserInfo userInfo) {
        YandexMetrica.reporter.setUserInfo(userInfo);
    }

    public static void reportUserInfoEvent(UserInfo userInfo) {
        YandexMetrica.reporter.reportUserInfoEvent(userInfo);
    }

    // A random uuid, made on first use and kept in the app's preferences.
    public static synchronized String getUuId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("yandex_metrica", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }
}
