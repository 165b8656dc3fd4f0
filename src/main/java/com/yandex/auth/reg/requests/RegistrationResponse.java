/*
 * Base for registrator replies that reads only the status field and leaves the rest of the body to
 * subclasses.
 */
package com.yandex.auth.reg.requests;

import com.yandex.auth.base.request.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the registrator API: its status is the "status" field ("ok" or "error"), "unknown"
 * when absent.
 */
public abstract class RegistrationResponse extends ApiResponse {

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        // Unlike ApiRequest, this class does not read the errors array.
        status = json.optString("status", "unknown");
    }
}
