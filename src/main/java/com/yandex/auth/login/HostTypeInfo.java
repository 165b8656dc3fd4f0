/*
 * Pairs a type string with an optional host. The pair is taken from a config or parsed from JSON,
 * and is written back as a JSON object with host and type keys.
 */
package com.yandex.auth.login;

import com.yandex.auth.AmConfig;
import com.yandex.auth.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class HostTypeInfo {
    private static final String TAG = CommonUtils.getClassTag(AuthToken.class);

    private String type;
    public String host;

    public HostTypeInfo(String serialized) {
        try {
            JSONObject json = new JSONObject(serialized);
            type = json.getString("type");
            host = json.optString("host", null);
        } catch (JSONException e) {
            // Input that is not JSON or lacks a type key is kept whole as the type, and host stays
            // null.
            type = serialized;
        }
    }

    public HostTypeInfo(AmConfig oauthConfig) {
        type = oauthConfig.getClientId();
        host = oauthConfig.configData.mOauthHost;
    }

    @Override
    public final String toString() {
        try {
            JSONObject object = new JSONObject();
            // A null host is left out of the output, since JSONObject.put with a null value
            // removes the key.
            object.put("host", host);
            object.put("type", type);
            return object.toString();
        } catch (JSONException e) {
            return type;
        }
    }
}
