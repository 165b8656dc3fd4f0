/*
 * Base for token requests posted to clientInfo.url. It supplies client_id, client_secret and the
 * grant type from getGrantType, and subclasses add their grant-specific fields by overriding
 * getParams and calling super.
 */
package com.yandex.auth.authenticator.request;

import com.android.volley.Response;
import com.yandex.auth.authenticator.AuthenticatorConfig;
import com.yandex.auth.base.request.ApiRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class OAuthTokenRequest<T extends AuthResponse> extends ApiRequest<T> {
    public AuthenticatorConfig clientInfo;

    public OAuthTokenRequest(AuthenticatorConfig clientInfo, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(clientInfo.url, listener, errorListener);
        this.clientInfo = clientInfo;
    }

    @Override
    protected Map<String, String> getParams() {
        // A new map per call lets subclasses add entries without sharing state between calls.
        Map<String, String> params = new HashMap<String, String>();
        params.put("client_id", clientInfo.clientId);
        params.put("client_secret", clientInfo.clientSecret);
        params.put("grant_type", getGrantType());
        return params;
    }

    /**
     * The returned value is sent as the grant_type parameter.
     */
    protected abstract String getGrantType();
}
