/*
 * Requests a token with the "password" grant, sending the login and password and, on a retry after
 * a captcha challenge, the captcha key and answer. Replies are parsed as CaptchaResponse, so
 * captcha and credential errors are recognized.
 */
package com.yandex.auth.authenticator.request;

import com.android.volley.Response;
import com.yandex.auth.Credentials;
import com.yandex.auth.authenticator.AuthenticatorConfig;
import com.yandex.auth.base.request.ApiResponse;

import java.util.Map;

public final class PasswordRequest extends OAuthTokenRequest {
    private Credentials credentials;

    public PasswordRequest(AuthenticatorConfig clientInfo, Credentials credentials,
                           Response.Listener<CaptchaResponse> listener, Response.ErrorListener errorListener) {
        super(clientInfo, listener, errorListener);
        this.credentials = credentials;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("username", credentials.getLogin());
        params.put("password", credentials.getPassword());

        // The key alone decides whether captcha fields are sent; the answer goes out alongside it
        // even if it is null.
        if (credentials.getCaptchaKey() != null) {
            params.put("x_captcha_key", credentials.getCaptchaKey());
            params.put("x_captcha_answer", credentials.getCaptchaAnswer());
        }
        return params;
    }

    @Override
    protected String getGrantType() {
        return "password";
    }

    @Override
    public ApiResponse createResult() {
        return new CaptchaResponse();
    }
}
