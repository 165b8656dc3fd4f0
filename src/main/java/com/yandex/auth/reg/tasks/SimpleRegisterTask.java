/*
 * Registers an account in simplereg mode from stored form fields, adding a hint question and
 * answer to the common registration parameters. runFlow first fills in a missing track id,
 * language and country. fetchResult then posts everything with a fixed User-Agent header to the
 * simple registration URL, and the UidResponse goes to the listener in the CallbackHolder.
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

public final class SimpleRegisterTask extends RegistrationTask {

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
        // Either a predefined question code or a custom question text may be stored. Each is added
        // only when non-null, so both, one or neither can be sent.
        Integer questionId = RegistrationUtils.getQuestionCode(prefs);
        String hintQuestion = RegistrationUtils.getCustomQuestion(prefs);
        String hintAnswer = prefs.getString("registration.form.answer", null);
        String responseLanguage = prefs.getString("registration.form.display_language", null);
        String country = RegistrationUtils.getCountry(prefs);

        RequestParams params = RegistrationApi.fillRegistrationParams(new RequestParams(), login, password, firstName,
                lastName, responseLanguage, responseLanguage, country, trackId);
        params.addIfNotNull("hint_question_id", questionId);
        params.addIfNotNull("hint_question", hintQuestion);
        // hint_answer is added unconditionally, unlike the two question parameters.
        params.add("hint_answer", hintAnswer);
        // This fixed mode value is sent with every call from this task.
        params.add("mode", "simplereg");
        Bundle headers = new Bundle();
        headers.putString("User-Agent", "mobile-account-manager");
        return (UidResponse) new ApiCall<>(api)
                .execute(new UidResponse(), api.simpleRegisterUrl, params, headers);
    }

    @Override
    protected final void onPostExecute(Object o) {
        UidResponse result = (UidResponse) o;
        SimpleRegisterListener listener = (SimpleRegisterListener) callbacks.getListener();
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    protected final String[] getRequiredKeys() {
        return requiredKeys;
    }

    public SimpleRegisterTask(CallbackHolder callbacks, AmConfig config) {
        super(UidResponse.class, null, callbacks, config);
    }
}
