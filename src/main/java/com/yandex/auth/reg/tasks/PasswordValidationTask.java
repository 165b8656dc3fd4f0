/*
 * Sends the stored password, together with the stored login, to the password validation URL off
 * the main thread. It gives the reply, with its errors and warnings, to the listener. Only the
 * track id and language must be in place through the base's required keys. The password and login
 * go through addIfNotNull because either may be unset.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.accounts.RequestParams;
import com.yandex.auth.reg.ApiCall;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.ValidationWarningsResponse;

/**
 * Checks the stored password, with the stored login, for errors and weakness warnings.
 */
public final class PasswordValidationTask extends RegistrationTask {

    public interface Listener {
        void onPasswordValidationResult(ValidationWarningsResponse data);
    }

    /**
     * The language is required even though this request never sends it.
     */
    private static final String[] requiredKeys = new String[] {
            "registration.form.track_id",
            "registration.form.language"
    };

    @Override
    protected final ApiResponse fetchResult() {
        SharedPreferences prefs = AuthHelper.getRegistrationPrefs();
        String trackId = prefs.getString("registration.form.track_id", null);
        String password = prefs.getString("registration.form.password", null);
        String login = prefs.getString("registration.form.login", null);

        RequestParams params = new RequestParams();
        // track_id uses add because the required-key step is meant to have stored it.
        params.add("track_id", trackId);
        params.addIfNotNull("password", password);
        params.addIfNotNull("login", login);
        // This is a blocking call and returns the parsed reply as the task's result.
        return new ApiCall<ValidationWarningsResponse>(api)
                .executeWithoutBundle(new ValidationWarningsResponse(), api.passwordValidationUrl, params);
    }

    @Override
    protected final void onPostExecute(Object o) {
        ValidationWarningsResponse result = (ValidationWarningsResponse) o;
        // If the listener is null, the reply is dropped.
        Listener listener = (Listener) callbacks.getListener();
        if (listener != null) {
            listener.onPasswordValidationResult(result);
        }
    }

    @Override
    protected final String[] getRequiredKeys() {
        return requiredKeys;
    }

    public PasswordValidationTask(CallbackHolder callbacks, AsyncTask precedingTask, AmConfig config) {
        // precedingTask lets this task be chained after another one.
        super(ValidationWarningsResponse.class, precedingTask, callbacks, config);
    }
}
