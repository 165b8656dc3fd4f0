/*
 * Posts the stored phone number and display language to the phone validation URL and passes the
 * reply to a PhonishResendListener. There is no nested Listener type here. The holder's listener
 * must implement PhonishResendListener, or the cast in onPostExecute throws ClassCastException.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.accounts.RequestParams;
import com.yandex.auth.reg.ApiCall;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.PhoneNumberResponse;

/**
 * Sends the stored phone number for checking; the reply carries it in international form.
 */
public final class PhonishResendTask extends RegistrationTask {

    /**
     * Only the track id and language are required. A missing phone is simply not sent.
     */
    private static final String[] requiredKeys = new String[] {
            "registration.form.track_id",
            "registration.form.language"
    };

    @Override
    protected final ApiResponse fetchResult() {
        SharedPreferences prefs = AuthHelper.getRegistrationPrefs();
        String trackId = prefs.getString("registration.form.track_id", null);
        String phone = prefs.getString("registration.form.phone", null);
        // display_language is read from a separate key, not from the required language key.
        String displayLanguage = prefs.getString("registration.form.display_language", null);

        RequestParams params = new RequestParams();
        params.add("track_id", trackId);
        // The value is sent as phone_number, though it is stored under registration.form.phone.
        params.addIfNotNull("phone_number", phone);
        params.addIfNotNull("display_language", displayLanguage);
        return new ApiCall<PhoneNumberResponse>(api)
                .executeWithoutBundle(new PhoneNumberResponse(), api.phoneValidationUrl, params);
    }

    @Override
    protected final void onPostExecute(Object o) {
        PhoneNumberResponse result = (PhoneNumberResponse) o;
        // A null listener passes the cast and is then skipped.
        PhonishResendListener listener = (PhonishResendListener) callbacks.getListener();
        if (listener != null) {
            listener.onPhoneCheckResponse(result);
        }
    }

    @Override
    protected final String[] getRequiredKeys() {
        return requiredKeys;
    }

    public PhonishResendTask(CallbackHolder callbacks, AsyncTask precedingTask, AmConfig config) {
        super(PhoneNumberResponse.class, precedingTask, callbacks, config);
    }
}
