/*
 * Token reply for password sign-in that adds credential and captcha error cases to the base error
 * table. When the server asks for a captcha, it also reads the captcha key and image URL from the
 * error body so the caller can show the challenge and retry.
 */
package com.yandex.auth.authenticator.request;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaResponse extends AuthResponse {
    public String captchaKey;
    public String captchaUrl;

    public final boolean isCaptchaRequired() {
        // Status is null when the error was not recognized by the map.
        return "captcha required".equals(status) || "wrong captcha".equals(status);
    }

    @Override
    public void parseErrorBody(int statusCode, String body) throws JSONException {
        // The base parse must run first, because isCaptchaRequired reads the status it sets.
        super.parseErrorBody(statusCode, body);
        if (isCaptchaRequired()) {
            JSONObject json = new JSONObject(body);
            // Both captcha fields are required once a captcha status is matched; a missing one
            // throws JSONException.
            this.captchaKey = json.getString("x_captcha_key");
            this.captchaUrl = json.getString("x_captcha_url");

        }
    }

    @Override
    protected final Map<ErrorKey, String> createErrorMap() {
        Map<ErrorKey, String> result = super.createErrorMap();

        result.put(new ErrorKey(400, "invalid_grant", "login or password is not valid"), "invalid credentials");
        result.put(new ErrorKey(403, "403", "CAPTCHA required"), "captcha required");
        result.put(new ErrorKey(403, "403", "Wrong CAPTCHA answer"), "wrong captcha");
        result.put(new ErrorKey(403, "403", "Too many login failures"), "too many login failures");
        result.put(new ErrorKey(403, "403", "Expired password"), "expired password");
        result.put(new ErrorKey(403, "403", "Password change required"), "password change required");
        return result;
    }
}
