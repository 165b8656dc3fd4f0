/*
 * Submits the stored phone number to the phone confirmation endpoint together with the track id
 * and display language. runFlow first fills in a missing track id and language. fetchResult then
 * decides whether to add a country parameter, and onPostExecute passes the NoopApiResponse to the
 * listener in the CallbackHolder.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.accounts.RequestParams;
import com.yandex.auth.reg.ApiCall;
import com.yandex.auth.reg.RegistrationApi;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.NoopApiResponse;

public final class PhoneCountryTask extends RegistrationTask {

    private static final String[] requiredKeys = new String[] {
            "registration.form.track_id",
            "registration.form.language"
    };

    @Override
    protected final ApiResponse fetchResult() {
        SharedPreferences prefs = AuthHelper.getRegistrationPrefs();
        String trackId = prefs.getString("registration.form.track_id", null);
        String phone = prefs.getString("registration.form.phone", null);
        String language = prefs.getString("registration.form.language", null);
        String displayLanguage = prefs.getString("registration.form.display_language", null);
        String localeLanguage;

        // When AuthHelper.isPhoneNumber rejects the stored value, the stored language is sent as
        // the country parameter. When it accepts the value, localeLanguage is null and
        // addIfNotNull leaves country out.
        if (!AuthHelper.isPhoneNumber(phone)) {
            localeLanguage = language;
        } else {
            localeLanguage = null;
        }

        RequestParams params = new RequestParams();
        // number is added even when no phone is stored, unlike the optional parameters below.
        params.add("number", phone);
        params.addIfNotNull("country", localeLanguage);
        params.addIfNotNull("display_language", displayLanguage);
        params.add("track_id", trackId);
        return (NoopApiResponse) new ApiCall<>(api)
                .executeWithoutBundle(new NoopApiResponse(), api.phoneConfirmSubmitUrl, params);
    }

    @Override
    protected final void onPostExecute(Object o) {
        NoopApiResponse result = (NoopApiResponse) o;
        PhoneCountryListener listener = (PhoneCountryListener) callbacks.getListener();
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    protected final String[] getRequiredKeys() {
        return requiredKeys;
    }

    public PhoneCountryTask(CallbackHolder callbacks, AmConfig config) {
        super(NoopApiResponse.class, null, callbacks, config);
    }
}
