/*
 * Registers an account tied only to the stored phone number. If that succeeds, it saves the new
 * uid, the phone as login, the language and a no-password flag against the track. Both calls run
 * in fetchResult on the worker thread, and only the first response is returned and passed to the
 * listener in the CallbackHolder.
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
import com.yandex.auth.reg.data.EmptyApiResponse;
import com.yandex.auth.reg.data.ResponseStatus;
import com.yandex.auth.reg.data.UidResponse;

public final class PhoneSubmitTask extends RegistrationTask {

    private static final String[] requiredKeys = new String[] {
            "registration.form.track_id",
            "registration.form.language"
    };

    @Override
    protected final ApiResponse fetchResult() {
        SharedPreferences prefs = AuthHelper.getRegistrationPrefs();
        String trackId = prefs.getString("registration.form.track_id", null);
        String phone = prefs.getString("registration.form.phone", null);

        RequestParams params = new RequestParams();
        params.add("track_id", trackId);
        Bundle headers = new Bundle();
        headers.putString("User-Agent", "mobile-account-manager");
        UidResponse result = (UidResponse) new ApiCall<>(api)
                .execute(new UidResponse(), api.phonishRegisterUrl, params, headers);

        // The follow-up save runs only for an OK status; any other status returns the registration
        // response unchanged.
        if (result.getStatus() == ResponseStatus.OK) {
            String uid = result.uid;
            String language = prefs.getString("registration.form.language", null);

            // String.format inserts the track id into the URL template held by the API object.
            String url = String.format(api.trackUrlTemplate, trackId);
            RequestParams saveParams = new RequestParams();
            saveParams.add("track_id", trackId);
            saveParams.add("uid", uid);
            saveParams.add("login", phone);
            saveParams.add("language", language);
            // This flag is sent as the string "false", not as a boolean.
            saveParams.add("have_password", "false");
            // The response of this save request is discarded, so its outcome does not change what
            // the listener receives.
            new ApiCall<>(api).executeWithoutBundle(new EmptyApiResponse(), url, saveParams);
        }

        return result;
    }

    @Override
    protected final void onPostExecute(Object o) {
        UidResponse result = (UidResponse) o;
        PhoneSubmitListener listener = (PhoneSubmitListener) callbacks.getListener();
        if (listener != null) {
            listener.onResult2(result);
        }
    }

    @Override
    protected final String[] getRequiredKeys() {
        return requiredKeys;
    }

    public PhoneSubmitTask(CallbackHolder callbacks, AmConfig config) {
        super(UidResponse.class, null, callbacks, config);
    }
}
