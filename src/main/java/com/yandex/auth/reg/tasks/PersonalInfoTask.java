/*
 * Asks the API for login suggestions based on the stored track id, language, names and any login
 * typed so far, and delivers the PersonalInfoResult to the listener in the CallbackHolder.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.PersonalInfoResult;

public final class PersonalInfoTask extends RegistrationTask {

    private static final String[] requiredKeys = new String[] {
            "registration.form.track_id",
            "registration.form.language"
    };

    @Override
    protected final ApiResponse fetchResult() {
        SharedPreferences prefs = AuthHelper.getRegistrationPrefs();
        String trackId = prefs.getString("registration.form.track_id", null);
        String language = prefs.getString("registration.form.language", null);
        // The login, first name and last name are passed as stored and may be null.
        String login = prefs.getString("registration.form.login", null);
        String firstName = prefs.getString("registration.form.first_name", null);
        String lastName = prefs.getString("registration.form.last_name", null);

        return getApi().suggestLogin(trackId, language, firstName, lastName, login);
    }

    @Override
    protected final void onPostExecute(Object o) {
        PersonalInfoResult result = (PersonalInfoResult) o;
        PersonalInfoListener listener = (PersonalInfoListener) callbacks.getListener();
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    protected final String[] getRequiredKeys() {
        return requiredKeys;
    }

    /**
     * This is the only task constructor here that accepts a preceding task; if that task is still
     * running, runFlow waits up to 2000 ms for it before reading the preferences.
     */
    public PersonalInfoTask(CallbackHolder callbacks, AsyncTask precedingTask, AmConfig config) {
        super(PersonalInfoResult.class, precedingTask, callbacks, config);
    }
}
