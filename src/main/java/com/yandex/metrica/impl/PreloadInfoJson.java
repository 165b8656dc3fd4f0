/*
 * Converts a PreloadInfo into JSON, but only when it has a tracking id. The constructor keeps the
 * info only when it is non-null with a non-empty tracking id, and logs a warning when the id is
 * empty. toJsonString wraps toJson's object under the key preloadInfo.
 */
package com.yandex.metrica.impl;

import android.text.TextUtils;

import com.yandex.metrica.PreloadInfo;
import com.yandex.metrica.impl.utils.MetricaLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PreloadInfoJson {
    private PreloadInfo preloadInfo;

    public PreloadInfoJson(PreloadInfo preloadInfo) {
        if (preloadInfo != null) {
            if (TextUtils.isEmpty(preloadInfo.getTrackingId())) {
                MetricaLogger.getInstance().warn("Required field \"PreloadInfo.trackingId\" is empty!\nThis preload info will be skipped.");
            } else {
                this.preloadInfo = preloadInfo;
            }
        }
    }

    String toJsonString() {
        if (this.preloadInfo == null) {
            // With no kept info the result is an empty string rather than a JSON document.
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("preloadInfo", toJson());
        } catch (JSONException e) {
        }
        return json.toString();
    }

    public JSONObject toJson() {
        if (this.preloadInfo == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("trackingId", this.preloadInfo.getTrackingId());
            // additionalParams is added only when the map has entries; JSON errors are swallowed
            // and whatever was put so far is returned.
            if (!this.preloadInfo.getAdditionalParams().isEmpty()) {
                json.put("additionalParams", new JSONObject(this.preloadInfo.getAdditionalParams()));
            }
        } catch (JSONException e) {
        }
        return json;
    }
}
