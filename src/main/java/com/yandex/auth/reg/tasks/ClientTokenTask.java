/*
 * Requests an OAuth token for the registration track using the client id and secret configured for
 * this AmConfig, then passes the OAuthResponse to the listener in the CallbackHolder.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.config.ConfigHolder;
import com.yandex.auth.accounts.RequestParams;
import com.yandex.auth.accounts.StartupManager;
import com.yandex.auth.reg.ApiCall;
import com.yandex.auth.reg.RegistrationApi;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.OAuthResponse;

public final class ClientTokenTask extends RegistrationTask {

    @Override
    protected final ApiResponse fetchResult() {
        SharedPreferences prefs = AuthHelper.getRegistrationPrefs();
        String trackId = prefs.getString("registration.form.track_id", null);
        // The credentials come from the startup configuration held for this config, not from the
        // registration preferences.
        ConfigHolder cr = StartupManager.getConfigFor(config);
        String clientId = cr.credentials.clientId;
        String clientSecret = cr.credentials.clientSecret;

        RequestParams params = new RequestParams();
        params.add("track_id", trackId);
        params.add("client_id", clientId);
        params.add("client_secret", clientSecret);
        // No headers Bundle is passed here, unlike the register tasks that set a User-Agent.
        return (OAuthResponse) new ApiCall<>(api)
                .executeWithoutBundle(new OAuthResponse(), api.oauthTokenUrl, params);
    }

    @Override
    protected final void onPostExecute(Object o) {
        OAuthResponse result = (OAuthResponse) o;
        ClientTokenListener listener = (ClientTokenListener) callbacks.getListener();
        if (listener != null) {
            listener.onTokenReceived(result);
        }
    }

    @Override
    protected final String[] getRequiredKeys() {
        // There are no prerequisites, so runFlow skips its key loop and the track id is sent only
        // as an earlier step stored it.
        return null;
    }

    public ClientTokenTask(CallbackHolder callbacks, AmConfig config) {
        super(OAuthResponse.class, null, callbacks, config);
    }
}
