/*
 * Posts a provider token together with the client id and secret taken from the startup config for
 * the given AmConfig, with caching turned off. The response is passed through unparsed.
 */
package com.yandex.auth.authenticator.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.yandex.auth.AmConfig;
import com.yandex.auth.config.ConfigHolder;
import com.yandex.auth.accounts.BaseVolleyRequest;
import com.yandex.auth.accounts.StartupManager;

import java.util.HashMap;
import java.util.Map;

public final class ProviderTokenRequest extends BaseVolleyRequest<NetworkResponse> {
    private String providerToken;
    private final AmConfig amConfig;

    public ProviderTokenRequest(String url, AmConfig amConfig, String token, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.amConfig = amConfig;
        this.providerToken = token;
        // Caching is off so Volley never serves this POST from its cache.
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The config is looked up when params are built, not in the constructor, so it reflects
        // the config current at send time.
        ConfigHolder config = StartupManager.getConfigFor(amConfig);
        params.put("provider_token", providerToken);
        params.put("client_id", config.credentials.clientId);
        params.put("client_secret", config.credentials.clientSecret);
        return params;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Wraps the raw NetworkResponse with a null cache entry, so nothing is stored.
        return Response.success(response, null);
    }

    /**
     * This request holds no listener of its own, so nothing is delivered.
     */
    @Override
    protected void deliverResponse(NetworkResponse response) {
    }
}
