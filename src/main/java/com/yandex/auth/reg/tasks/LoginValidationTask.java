/*
 * Checks the stored login against the track. If the reply succeeds but reports the login as not
 * available, it makes a second call for suggestions built from the stored first and last names.
 * Both blocking calls run inside fetchResult. The suggestions are kept in a field because the
 * task's result carries only the validation reply. onPostExecute then gives both to the listener,
 * and suggestions stays null in every other case.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.accounts.RequestParams;
import com.yandex.auth.reg.ApiCall;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.PersonalInfoResult;
import com.yandex.auth.reg.data.ResponseStatus;
import com.yandex.auth.reg.data.ValidationResponse;

/**
 * Checks the stored login on the track; when the login is taken, logins suggested for the stored
 * names come along.
 */
public final class LoginValidationTask extends RegistrationTask {

    public interface Listener {
        /**
         * personData is null unless the login was reported as not available.
         */
        void onLoginValidationResult(ValidationResponse validationData, PersonalInfoResult personData);
    }

    private static final String[] requiredKeys = new String[] {
            "registration.form.track_id",
            "registration.form.language"
    };

    /**
     * It is written in fetchResult and read in onPostExecute. AsyncTask runs the two in that
     * order, so no locking is used.
     */
    private PersonalInfoResult suggestions;

    @Override
    protected final ApiResponse fetchResult() {
        SharedPreferences prefs = AuthHelper.getRegistrationPrefs();
        String trackId = prefs.getString("registration.form.track_id", null);
        // The language is read only for the suggestion call.
        String language = prefs.getString("registration.form.language", null);
        String login = prefs.getString("registration.form.login", null);

        RequestParams params = new RequestParams();
        params.add("track_id", trackId);
        // The login may be unset, so it goes through addIfNotNull, unlike track_id.
        params.addIfNotNull("login", login);
        ValidationResponse result = new ApiCall<ValidationResponse>(api)
                .executeWithoutBundle(new ValidationResponse(), api.loginValidationUrl, params);

        // Suggestions are requested only when the reply itself succeeded and flags the
        // not-available error. A failed request or any other error skips the second call.
        if (result.getStatus() == ResponseStatus.OK && result.hasNotAvailableError()) {
            String firstName = prefs.getString("registration.form.first_name", null);
            String lastName = prefs.getString("registration.form.last_name", null);
            // This blocks the same background thread a second time, so the task finishes only
            // after both replies.
            suggestions = api.suggestLogin(trackId, language, firstName, lastName, login);
        }
        // The validation reply, not the suggestions, is the task's result.
        return result;
    }

    @Override
    protected final void onPostExecute(Object o) {
        ValidationResponse result = (ValidationResponse) o;
        Listener listener = (Listener) callbacks.getListener();
        if (listener != null) {
            // Because the field is passed, null suggestions tell the listener that the login was
            // not reported as taken.
            listener.onLoginValidationResult(result, suggestions);
        }
    }

    @Override
    protected final String[] getRequiredKeys() {
        return requiredKeys;
    }

    public LoginValidationTask(CallbackHolder callbacks, AsyncTask precedingTask, AmConfig config) {
        super(ValidationResponse.class, precedingTask, callbacks, config);
    }
}
