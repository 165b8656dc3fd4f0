/*
 * Marks the EULA as accepted for the current track by posting the stored password, the track id
 * and an acceptance flag, with a fixed User-Agent header. The BareApiResponse goes to the listener
 * in the CallbackHolder.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.accounts.RequestParams;
import com.yandex.auth.reg.ApiCall;
import com.yandex.auth.reg.RegistrationApi;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.BareApiResponse;

public final class EulaAcceptTask extends RegistrationTask {

    @Override
    protected final String[] getRequiredKeys() {
        // There are no prerequisite keys, so runFlow fetches nothing and the track id and password
        // are read exactly as stored.
        return null;
    }

    @Override
    protected final ApiResponse fetchResult() {
        SharedPreferences prefs = AuthHelper.getRegistrationPrefs();
        String trackId = prefs.getString("registration.form.track_id", null);
        String password = prefs.getString("registration.form.password", null);

        // Cancellation is checked again just before the request is built; a cancelled task returns
        // null without calling the server.
        if (!isCancelled()) {
            // This is a separate RegistrationApi from the one runFlow stored in the api field, and
            // the later api.uncompletedSetPasswordUrl refers to this local instance.
            RegistrationApi api = new RegistrationApi(config);
            RequestParams params = new RequestParams();
            params.add("password", password);
            params.add("track_id", trackId);
            params.add("eula_accepted", true);
            Bundle headers = new Bundle();
            headers.putString("User-Agent", "mobile-account-manager");
            return (BareApiResponse) new ApiCall<>(api)
                    .execute(new BareApiResponse(), api.uncompletedSetPasswordUrl, params, headers);
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        BareApiResponse result = (BareApiResponse) o;
        EulaAcceptListener listener = (EulaAcceptListener) callbacks.getListener();
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public EulaAcceptTask(CallbackHolder callbacks, AmConfig config) {
        super(BareApiResponse.class, null, callbacks, config);
    }
}
