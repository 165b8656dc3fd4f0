/*
 * Builds an AuthToken from the "oauth" object of an OK response; that object is required, and a
 * missing one makes parse end in PARSE_ERROR.
 */
package com.yandex.auth.reg.data;

import org.json.JSONException;
import org.json.JSONObject;

import com.yandex.auth.login.AuthToken;

public class OAuthResponse extends ApiResponse {

    public AuthToken oauthToken;

    @Override
    protected final void onParsed() throws JSONException {
        final JSONObject oauthJson = json.getJSONObject("oauth");

        // Each of access_token, token_type and uid is optional and becomes null when absent, so
        // the token can hold nulls.
        final String access_token;
        if (oauthJson.has("access_token")) {
            access_token = oauthJson.getString("access_token");
        } else {
            access_token = null;
        }

        final String token_type;
        if (oauthJson.has("token_type")) {
            token_type = oauthJson.getString("token_type");
        } else {
            token_type = null;
        }

        final String uid;
        if (oauthJson.has("uid")) {
            uid = oauthJson.getString("uid");
        } else {
            uid = null;
        }

        // The second argument is a fixed 0L here, whatever the response contains.
        this.oauthToken = new AuthToken(access_token, 0L, token_type, uid);

    }

}
