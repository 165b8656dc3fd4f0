/*
 * Registers an account from the form fields stored in the registration preferences: login,
 * password, names, languages and country. runFlow first makes sure a track id, language and
 * country exist, fetching any that are missing. fetchResult then builds the parameters with
 * RegistrationApi.fillRegistrationParams and posts them to the phone registration URL. The
 * UidResponse is passed to the listener in the CallbackHolder.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.accounts.RequestParams;
import com.yandex.auth.reg.ApiCall;
import com.yandex.auth.reg.RegistrationApi;
import com.yandex.auth.reg.RegistrationUtils;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.UidResponse;

public final class FullRegisterTask extends RegistrationTask {

    /**
     * The order matters because runFlow handles the keys in sequence and stops at the first failed
     * fetch, so country is never requested if the track id step fails.
     */
    private static final String[] requiredKeys = new String[] {
            "registration.form.track_id",
            "registration.form.language",
            "registration.form.country"
    };

    @Override
    protected final ApiResponse fetchResult() {
        SharedPreferences prefs = AuthHelper.getRegistrationPrefs();

        String trackId = prefs.getString("registration.form.track_id", null);
        String login = prefs.getString("registration.form.login", null);
        String password = prefs.getString("registration.form.password", null);
        String firstName = prefs.getString("registration.form.first_name", null);
        String lastName = prefs.getString("registration.form.last_name", null);
        String language = prefs.getString("registration.form.language", null);
        String displayLanguage = prefs.getString("registration.form.display_language", null);
        // The country is read through RegistrationUtils rather than directly from the preferences.
        String country = RegistrationUtils.getCountry(prefs);

        RequestParams params = RegistrationApi.fillRegistrationParams(new RequestParams(), login, password, firstName,
                lastName, language, displayLanguage, country, trackId);
        Bundle headers = new Bundle();
        // This value is sent as a request header through the Bundle overload of execute.
        headers.putString("User-Agent", "mobile-account-manager");
        return (UidResponse) new ApiCall<>(api)
                .execute(new UidResponse(), api.phoneRegisterUrl, params, headers);
    }

    @Override
    protected final void onPostExecute(Object o) {
        UidResponse result = (UidResponse) o;
        FullRegisterListener listener = (FullRegisterListener) callbacks.getListener();
        if (listener != null) {
            listener.onResult(result);
        }
    }


    @Override
    protected final String[] getRequiredKeys() {
        return requiredKeys;
    }

    public FullRegisterTask(CallbackHolder callbacks, AmConfig config) {
        super(UidResponse.class, null, callbacks, config);
    }
}
