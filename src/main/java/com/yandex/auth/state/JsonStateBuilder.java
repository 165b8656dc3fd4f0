/*
 * Collects accounts and installed authenticator apps from YandexAccountsStateProvider and turns
 * them into a JSON report. The report has an "Accounts" object and an "Applications" object, each
 * keyed by section name and holding an array with one object per item. buildMapObject calls
 * buildArray, and buildArray calls buildObject, which reads each item's public fields by
 * reflection. buildJsonObject also stores the two application lists, so the getters return null
 * until it has run once.
 */
package com.yandex.auth.state;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonStateBuilder {

    /**
     * Holds the lists from the latest buildJsonObject call; each call overwrites them.
     */
    private List<ApplicationInfo> prodApplicationInfos;
    private List<ApplicationInfo> debugApplicationInfos;

    @NonNull
    public JSONObject buildJsonObject(@NonNull Context context, @NonNull YandexAccountsStateProvider yandexAccountsStateProvider) {
        // Keys are the account type strings, and each list holds the AccountInfo items for that
        // type.
        Map<String, List<?>> reportSections = new HashMap<>();

        reportSections.put("com.yandex.passport", yandexAccountsStateProvider.getYandexAccounts(context, YandexAccountsStateProvider.YANDEX_ACCOUNT));
        reportSections.put("com.yandex.passport.debug", yandexAccountsStateProvider.getYandexAccounts(context, YandexAccountsStateProvider.DEBUG_ACCOUNT));
        reportSections.put("com.yandex", yandexAccountsStateProvider.getYandexAccounts(context, YandexAccountsStateProvider.OLD_ACCOUNT));

        Map<String, List<?>> reportAppsInfoSections = new HashMap<>();

        List<ApplicationInfo> prodApplicationInfos = yandexAccountsStateProvider.getYandexAccountsApplications(context, YandexAccountsStateProvider.YANDEX_ACCOUNT);
        List<ApplicationInfo> debugApplicationInfos = yandexAccountsStateProvider.getYandexAccountsApplications(context, YandexAccountsStateProvider.DEBUG_ACCOUNT);
        this.prodApplicationInfos = prodApplicationInfos;
        this.debugApplicationInfos = debugApplicationInfos;
        reportAppsInfoSections.put("AM Prod", prodApplicationInfos);
        reportAppsInfoSections.put("AM Debug", debugApplicationInfos);

        JSONObject reportJson = new JSONObject();
        // If the second put throws, the report keeps what was put before the failure (for example,
        // "Accounts" alone) and is still returned.
        try {
            reportJson.put("Accounts", buildMapObject(reportSections));
            reportJson.put("Applications", buildMapObject(reportAppsInfoSections));
        } catch (JSONException | IllegalAccessException e) {
            Log.d(JsonStateBuilder.class.getSimpleName(), "can't build report json");
        }
        return reportJson;
    }

    @NonNull
    public String buildJsonString(@NonNull Context context, @NonNull YandexAccountsStateProvider yandexAccountsStateProvider) {
        return buildJsonString(buildJsonObject(context, yandexAccountsStateProvider));
    }

    public @NonNull String buildJsonString(JSONObject reportJson) {
        // Falls back to "{}", the text of an empty object, if formatted output throws.
        String result = new JSONObject().toString();
        try {
            // Indents each nesting level by three spaces.
            result = reportJson.toString(3);
        } catch (JSONException e) {
            Log.d(JsonStateBuilder.class.getSimpleName(), "can't build report string");
        }
        return result;
    }

    private JSONObject buildMapObject(Map<String, List<?>> reportParts) throws IllegalAccessException, JSONException {
        JSONObject result = new JSONObject();
        for (Map.Entry<String, List<?>> partName : reportParts.entrySet()) {
            List<?> part = partName.getValue();
            // Empty sections are left out, so a device with no debug accounts gives no
            // "com.yandex.passport.debug" key at all.
            if (part.size() > 0) {
                result.put(partName.getKey(), buildArray(part));
            }
        }
        return result;
    }

    private JSONObject buildObject(Object object) throws IllegalAccessException, JSONException {
        JSONObject result = new JSONObject();
        // getFields returns only public fields, inherited ones included; non-public state of an
        // item never reaches the report.
        Field[] fields = object.getClass().getFields();
        for (Field field : fields) {
            // Values are put as they are; in org.json, putting a null value removes the key, so a
            // null field is absent rather than written as null.
            result.put(field.getName(), field.get(object));
        }
        return result;
    }

    private JSONArray buildArray(List<?> reportParts) throws IllegalAccessException, JSONException {
        JSONArray result = new JSONArray();
        for (Object object : reportParts) {
            result.put(buildObject(object));
        }
        return result;
    }

    public List<ApplicationInfo> getProdApplicationInfo() {
        return prodApplicationInfos;
    }

    public List<ApplicationInfo> getDebugApplicationInfo() {
        return debugApplicationInfos;
    }
}
