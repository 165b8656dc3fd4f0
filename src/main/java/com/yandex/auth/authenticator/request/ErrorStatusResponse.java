/*
 * Reads error bodies shaped as a "status" field plus an "errors" array. It sets status to "error"
 * and then to a readable message for each recognized error code.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.reg.requests.RegistrationResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorStatusResponse extends RegistrationResponse {
    @Override
    public void parseErrorBody(int statusCode, String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        // A missing "status" field throws JSONException; any value other than "error" leaves
        // status unchanged.
        if (json.getString("status").equals("error")) {
            this.status = "error";
            parseErrors(json);
        }
    }

    private void parseErrors(JSONObject json) throws JSONException {
        JSONArray errors = json.getJSONArray("errors");

        final Map<String, String> errorCodeToErrorMap = new HashMap<String, String>();

        errorCodeToErrorMap.put("subscriptionnotallowed", "subscription not allowed");
        errorCodeToErrorMap.put("requiresaccountwithlogin", "requires account with login");
        errorCodeToErrorMap.put("requiresaccountwithpassword", "requires account with password");
        errorCodeToErrorMap.put("yastaffloginoccupied", "staff login occupied");
        errorCodeToErrorMap.put("yastafflogininvalid", "staff login invalid");
        errorCodeToErrorMap.put("blackboxfailed", "blackbox failed");

        // Later recognized codes overwrite earlier ones, so ["blackboxfailed",
        // "yastaffloginoccupied"] ends as "staff login occupied"; unrecognized codes keep the
        // previous value, which is "error" if none matched.
        for (int i = 0; i < errors.length(); i++) {
            String error = errors.getString(i);
            if (errorCodeToErrorMap.containsKey(error)) {
                this.status = errorCodeToErrorMap.get(error);
            }
        }
    }
}
