/*
 * Registration reply that also captures an optional "login" field; error bodies are ignored, so
 * status is not set from them.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.reg.requests.RegistrationResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResponse extends RegistrationResponse {
    public String login;

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // login stays null when the key is absent.
        if (json.has("login"))
            login = json.getString("login");
    }

    @Override
    public void parseErrorBody(int statusCode, String body) {
    }
}
