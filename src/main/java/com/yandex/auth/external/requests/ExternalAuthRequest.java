/*
 * JSON request to the registration backend that authenticates an external account and yields an
 * ExternalAuthResponse. The factory methods choose the endpoint and the constructor. The login
 * request sends email and password and reports to a RequestFuture, and the OAuth request sends a
 * social task id to a listener. Both then add the app's client id and secret, and getParams merges
 * these with the app statistics parameters.
 */
package com.yandex.auth.external.requests;

import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.yandex.auth.AmConfig;
import com.yandex.auth.Credentials;
import com.yandex.auth.accounts.BaseJsonRequest;
import com.yandex.auth.accounts.RegistratorUrlBuilder;
import com.yandex.auth.accounts.SocialResponseListener;
import com.yandex.auth.accounts.StartupManager;
import com.yandex.auth.analytics.StatisticsParams;
import com.yandex.auth.config.ConfigHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExternalAuthRequest extends BaseJsonRequest<ExternalAuthResponse> {
    /**
     * Request-specific parameters; in getParams they override app parameters that have the same
     * key.
     */
    private Map<String, String> params = new HashMap();

    private ExternalAuthRequest(String url, Credentials c, RequestFuture<ExternalAuthResponse> future) {
        // The future acts as both success and error listener, so a blocking get on it returns the
        // response or throws on failure.
        super(url, future, future);
        this.params.put("password", c.getPassword());
        this.params.put("email", c.getLogin());
    }

    private ExternalAuthRequest(String url, String token, SocialResponseListener<ExternalAuthResponse> listener) {
        super(url, listener);
        this.params.put("social_task_id", token);
    }

    @Override
    public final String getUrl() {
        // The URL is returned as built, ending in "?"; nothing is appended to it here.
        return this.baseUrl;
    }

    @Override
    protected final Map<String, String> getParams() {
        Map<String, String> result = StatisticsParams.getAppParams();
        // Own parameters are put last, so for a shared key the request's value replaces the app
        // value.
        result.putAll(this.params);
        return result;
    }

    @Override
    protected final Response<ExternalAuthResponse> parseResponse(JSONObject response) throws JSONException {
        ExternalAuthResponse result = new ExternalAuthResponse();
        result.parseJson(response);
        // A null cache entry means Volley does not cache this response.
        return Response.success(result, null);
    }

    private void applyAppCredentials(AmConfig config) {
        // Must run before the request is sent; both factories call it right after construction.
        ConfigHolder configHolder = StartupManager.getConfigFor(config);
        this.params.put("client_id", configHolder.credentials.clientId);
        this.params.put("client_secret", configHolder.credentials.clientSecret);
    }

    public static ExternalAuthRequest createOAuthRequest(AmConfig config, String token, SocialResponseListener<ExternalAuthResponse> listener) {
        // The endpoint name is appended to the base URL, which is built with no extra path
        // segments.
        String url = new RegistratorUrlBuilder(config).buildUrl(new String[0]) + "external_auth_by_oauth?";
        ExternalAuthRequest request = new ExternalAuthRequest(url, token, listener);
        request.applyAppCredentials(config);
        return request;
    }

    public static ExternalAuthRequest createLoginRequest(AmConfig config, Credentials account, RequestFuture<ExternalAuthResponse> future) {
        String url = new RegistratorUrlBuilder(config).buildUrl(new String[0]) + "external_auth_by_login?";
        ExternalAuthRequest request = new ExternalAuthRequest(url, account, future);
        request.applyAppCredentials(config);
        return request;
    }
}
