/*
 * Exchanges a session id and host for an OAuth token using the client credentials from the startup
 * config. It then parses the JSON reply into an AuthResult holding the token, display name and
 * optional social provider.
 */
package com.yandex.auth.authenticator.request;

import com.android.volley.Response;
import com.yandex.auth.AmConfig;
import com.yandex.auth.config.ConfigHolder;
import com.yandex.auth.login.AuthToken;
import com.yandex.auth.accounts.BaseJsonRequest;
import com.yandex.auth.accounts.StartupManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionAuthRequest extends BaseJsonRequest<AuthResult> {
    private final AmConfig amConfig;
    private final String host;
    private final String sessionId;

    public SessionAuthRequest(String url, AmConfig amConfig, String sessionId, String host,
                              Response.Listener<AuthResult> responseListener, Response.ErrorListener errorListener) {
        super(Method.POST, url, responseListener, errorListener);
        this.amConfig = amConfig;
        this.sessionId = sessionId;
        this.host = host;
    }

    @Override
    public Response<AuthResult> parseResponse(JSONObject responseJson) throws JSONException {
        // "oauth" with "access_token" and "token_type" is required, as are "display_name" and its
        // "name"; any missing one throws JSONException.
        JSONObject oauth = responseJson.getJSONObject("oauth");
        String token = oauth.getString("access_token");
        String tokenType = oauth.getString("token_type");
        String uid = null;
        if (oauth.has("uid"))
            uid = oauth.getString("uid");
        // The reply carries no lifetime here, so expiresIn is 0, and tokenSecret is set to the
        // client id from amConfig.
        AuthToken authToken = new AuthToken(token, 0, tokenType, uid);
        authToken.tokenSecret = amConfig.getClientId();
        JSONObject displayName = responseJson.getJSONObject("display_name");
        String name = displayName.getString("name");
        String socialProvider = null;
        // optString gives an empty string if "social" lacks "provider". Example:
        // {"oauth":{"access_token":"a","token_type":"bearer"},"display_name":{"name":"N"}} yields
        // uid null, provider null and name "N".
        if (displayName.has("social"))
            socialProvider = displayName.getJSONObject("social").optString("provider");
        AuthResult authResult = new AuthResult(authToken, socialProvider, name);
        // The null cache entry means the parsed result is not cached.
        return Response.success(authResult, null);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Looked up at send time, as in the other config-based requests here.
        ConfigHolder config = StartupManager.getConfigFor(amConfig);
        params.put("sessionid", sessionId);
        params.put("host", host);
        params.put("client_id", config.credentials.clientId);
        params.put("client_secret", config.credentials.clientSecret);
        return params;
    }
}
