/*
 * Parses an OAuth token reply: a successful JSON body fills the token fields and sets status to
 * "ok", while an error body is matched against a table of ErrorKey entries built once per instance
 * in the constructor. Subclasses extend that table by overriding createErrorMap and calling super
 * first, and toAuthToken turns the parsed fields into an AuthToken.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.base.request.ApiResponse;
import com.yandex.auth.login.AuthToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthResponse extends ApiResponse {

    private String tokenType;
    private long expiresIn;
    public String accessToken;
    private Map<ErrorKey, String> errorMessages;
    public String uid;

    public AuthResponse() {
        // createErrorMap is virtual, so a subclass override runs here, before that subclass's own
        // field initializers.
        errorMessages = createErrorMap();
    }

    protected Map<ErrorKey, String> createErrorMap() {
        Map<ErrorKey, String> result = new HashMap<ErrorKey, String>();

        // A null description acts as a wildcard in ErrorKey.equals, so 400 "invalid_request"
        // matches whatever error_description the server sends.
        result.put(new ErrorKey(400, "invalid_request", null), "invalid request");
        result.put(new ErrorKey(400, "unsupported_grant_type", null), "unsupported grant type");

        result.put(new ErrorKey(400, "invalid_client", "Client not found"), "client not found");
        result.put(new ErrorKey(400, "invalid_client", "Wrong client secret"), "wrong client secret");
        result.put(new ErrorKey(400, "invalid_client", "Client blocked"), "blocked client");
        result.put(new ErrorKey(400, "unauthorized_client", null), "unauthorized client");

        result.put(new ErrorKey(400, "invalid_scope", null), "invalid scope");
        return result;
    }

    public AuthToken toAuthToken() {
        return new AuthToken(accessToken, expiresIn, tokenType, uid);
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        this.tokenType = json.getString("token_type");
        this.accessToken = json.getString("access_token");
        // expires_in defaults to 0 and uid to an empty string when absent; token_type and
        // access_token are required and throw JSONException if missing.
        this.expiresIn = json.optLong("expires_in");
        this.uid = json.optString("uid");

        this.status = "ok";
    }

    @Override
    public void parseErrorBody(int statusCode, String body) throws JSONException {
        // Runs only while hasStatus() is false. Both "error" and "error_description" must be
        // present or JSONException is thrown, and an unmatched triple leaves status untouched; for
        // example 400, "invalid_client", "Client blocked" maps to "blocked client".
        if (!hasStatus()) {
            JSONObject json = new JSONObject(body);
            String error = json.getString("error");
            String errorDescription = json.getString("error_description");
            ErrorKey errorKey = new ErrorKey(statusCode, error, errorDescription);
            if (errorMessages.containsKey(errorKey))
                this.status = errorMessages.get(errorKey);
        }
    }
}
