/*
 * Sends the user's captcha answer for checking, using the track id, language, captcha key and
 * answer from the registration preferences. runFlow first makes sure a track id and language
 * exist. fetchResult then posts them to the captcha check URL, and onPostExecute hands the
 * CaptchaCheckResponse to the listener held in the CallbackHolder.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.accounts.RequestParams;
import com.yandex.auth.reg.ApiCall;
import com.yandex.auth.reg.RegistrationApi;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.CaptchaCheckResponse;

public final class CaptchaCheckTask extends RegistrationTask {

    /**
     * RegistrationTask.runFlow checks these keys in this order and fetches any missing value
     * before fetchResult runs.
     */
    private static final String[] requiredKeys = new String[] {
            "registration.form.track_id",
            "registration.form.language"
    };

    @Override
    protected final ApiResponse fetchResult() {
        SharedPreferences prefs = AuthHelper.getRegistrationPrefs();
        String trackId = prefs.getString("registration.form.track_id", null);
        String language = prefs.getString("registration.form.language", null);
        String captchaResponse = prefs.getString("registration.form.captcha.response", null);
        String captchaKey = prefs.getString("registration.form.captcha.key", null);

        RequestParams params = new RequestParams();
        params.add("track_id", trackId);
        // Only track_id is sent unconditionally; key, the stored language (sent as
        // display_language) and answer are left out when nothing is stored for them.
        params.addIfNotNull("key", captchaKey);
        params.addIfNotNull("display_language", language);
        params.addIfNotNull("answer", captchaResponse);
        return (CaptchaCheckResponse) new ApiCall<>(api)
                .executeWithoutBundle(new CaptchaCheckResponse(), api.captchaCheckUrl, params);
    }

    @Override
    protected final void onPostExecute(Object o) {
        CaptchaCheckResponse result = (CaptchaCheckResponse) o;
        CaptchaCheckListener listener = (CaptchaCheckListener) callbacks.getListener();
        // When no listener is registered, the result is dropped silently.
        if (listener != null) {
            listener.onCaptchaCheckResponse(result);
        }
    }

    @Override
    protected final String[] getRequiredKeys() {
        return requiredKeys;
    }

    public CaptchaCheckTask(CallbackHolder callbacks, AmConfig config) {
        super(CaptchaCheckResponse.class, null, callbacks, config);
    }
}
