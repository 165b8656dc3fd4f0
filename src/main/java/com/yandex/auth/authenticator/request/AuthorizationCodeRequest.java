/*
 * Requests a token with the "authorization_code" grant. The base class supplies client_id,
 * client_secret and grant_type, this class adds the code, and replies are parsed as XTokenResponse
 * so that its extra invalid_grant entries are recognized.
 */
package com.yandex.auth.authenticator.request;

import com.android.volley.Response;
import com.yandex.auth.authenticator.AuthenticatorConfig;
import com.yandex.auth.base.request.ApiResponse;

import java.util.Map;

public final class AuthorizationCodeRequest extends OAuthTokenRequest {
    private final String code;

    public AuthorizationCodeRequest(AuthenticatorConfig clientInfo, String code,
                                    Response.Listener<XTokenResponse> listener, Response.ErrorListener errorListener) {
        super(clientInfo, listener, errorListener);
        this.code = code;
    }

    @Override
    protected Map<String, String> getParams() {
        // super returns a new mutable map on each call, so adding "code" here does not affect
        // other requests.
        Map<String, String> params = super.getParams();
        params.put("code", code);
        return params;
    }

    @Override
    protected String getGrantType() {
        return "authorization_code";
    }

    @Override
    public ApiResponse createResult() {
        return new XTokenResponse();
    }
}
