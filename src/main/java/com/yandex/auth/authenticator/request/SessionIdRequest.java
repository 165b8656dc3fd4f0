/*
 * Requests a token with the "sessionid" grant, adding the session id and host to the base client
 * fields.
 */
package com.yandex.auth.authenticator.request;

import com.android.volley.Response;
import com.yandex.auth.authenticator.AuthenticatorConfig;

import java.util.Map;

public final class SessionIdRequest extends OAuthTokenRequest<AuthResponse> {
    private final String host;

    private final String sessionId;

    public SessionIdRequest(AuthenticatorConfig clientInfo, String host, String sessionId,
                            Response.Listener<AuthResponse> listener, Response.ErrorListener errorListener) {
        super(clientInfo, listener, errorListener);
        this.host = host;
        this.sessionId = sessionId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("sessionid", sessionId);
        params.put("host", host);
        return params;
    }

    @Override
    protected String getGrantType() {
        return "sessionid";
    }

    @Override
    public AuthResponse createResult() {
        // Plain AuthResponse, so only the base error table is used to set status.
        return new AuthResponse();
    }
}
