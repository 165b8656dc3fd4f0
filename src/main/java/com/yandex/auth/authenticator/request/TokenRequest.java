/*
 * Registration request that sends a single "token" parameter and parses the reply as
 * LoginResponse, whose optional login field the caller can read.
 */
package com.yandex.auth.authenticator.request;

import com.android.volley.Response;
import com.yandex.auth.base.request.ApiResponse;
import com.yandex.auth.reg.requests.RegistrationRequest;

import java.util.HashMap;
import java.util.Map;

public final class TokenRequest extends RegistrationRequest {
    private String token;

    public TokenRequest(String token, String url, Response.Listener<LoginResponse> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        this.token = token;
    }

    @Override
    protected Map<String, String> getParams() {
        // Only the token is sent; no client credentials are added here.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        return params;
    }

    @Override
    public ApiResponse createResult() {
        return new LoginResponse();
    }
}
