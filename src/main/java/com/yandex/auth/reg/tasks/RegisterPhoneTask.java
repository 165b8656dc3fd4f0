/*
 * Sends the stored confirmation code with the track id to the phone confirm-commit URL and gives
 * the plain reply to a RegisterPhoneListener. It waits for no preceding task, so the code must
 * already be stored under registration.form.phone.code when it runs. The holder's listener must
 * implement RegisterPhoneListener.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.accounts.RequestParams;
import com.yandex.auth.reg.ApiCall;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.PlainApiResponse;

/**
 * Commits the stored confirmation code for the phone that PhoneCountryTask sent it to.
 */
public final class RegisterPhoneTask extends RegistrationTask {

    private static final String[] requiredKeys = new String[] {
            "registration.form.track_id",
            "registration.form.language"
    };

    @Override
    protected final ApiResponse fetchResult() {
        SharedPreferences prefs = AuthHelper.getRegistrationPrefs();
        String trackId = prefs.getString("registration.form.track_id", null);
        // The code is read at run time, not at construction, so a code stored after the task was
        // built but before it runs is still sent.
        String code = prefs.getString("registration.form.phone.code", null);
        String displayLanguage = prefs.getString("registration.form.display_language", null);

        RequestParams params = new RequestParams();
        params.add("track_id", trackId);
        // An unset code goes through addIfNotNull rather than add.
        params.addIfNotNull("code", code);
        params.addIfNotNull("display_language", displayLanguage);
        return new ApiCall<PlainApiResponse>(api)
                .executeWithoutBundle(new PlainApiResponse(), api.phoneConfirmCommitUrl, params);
    }

    @Override
    protected final void onPostExecute(Object o) {
        PlainApiResponse result = (PlainApiResponse) o;
        // A null listener passes the cast and is then skipped.
        RegisterPhoneListener listener = (RegisterPhoneListener) callbacks.getListener();
        if (listener != null) {
            listener.onCodeConfirmResponse(result);
        }
    }

    @Override
    protected final String[] getRequiredKeys() {
        return requiredKeys;
    }

    public RegisterPhoneTask(CallbackHolder callbacks, AmConfig config) {
        // A null preceding task means the request starts without waiting.
        super(PlainApiResponse.class, null, callbacks, config);
    }
}
