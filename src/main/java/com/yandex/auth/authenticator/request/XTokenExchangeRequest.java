/*
 * Requests a token with the "x-token" grant, sending an existing access token on top of the base
 * client fields, and parses replies as XTokenResponse.
 */
package com.yandex.auth.authenticator.request;

import com.android.volley.Response;
import com.yandex.auth.authenticator.AuthenticatorConfig;
import com.yandex.auth.base.request.ApiResponse;

import java.util.Map;

public final class XTokenExchangeRequest extends OAuthTokenRequest {
    private final String accessToken;

    public XTokenExchangeRequest(AuthenticatorConfig clientInfo, String accessToken, Response.Listener<XTokenResponse> listener,
                                         Response.ErrorListener errorListener) {
        super(clientInfo, listener, errorListener);
        this.accessToken = accessToken;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // Sent under "access_token" next to client_id, client_secret and grant_type.
        params.put("access_token", accessToken);
        return params;
    }

    @Override
    protected String getGrantType() {
        return "x-token";
    }

    @Override
    public ApiResponse createResult() {
        return new XTokenResponse();
    }
}
