/*
 * Task with no request of its own. It lists three required keys so that the base class's
 * required-key step runs, then passes the resulting value to onError. It takes no preceding task,
 * so it can start a chain.
 */
package com.yandex.auth.reg.tasks;

import com.yandex.auth.AmConfig;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.NoopApiResponse;

/**
 * First task of a registration form: stores the track, language and hint questions through the
 * required-key step, so the form's later tasks, which wait for it, find them in place.
 */
public final class PhonishValidationTask extends RegistrationTask {

    /**
     * The hint questions key uses the same string as in HintQuestionsTask.
     */
    private static final String[] requiredKeys = new String[] {
            "registration.form.track_id",
            "registration.form.language",
            "registratinon.form.hint.questions"
    };

    @Override
    protected final ApiResponse fetchResult() {
        // Null means success, so onError receives null when nothing failed.
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        // The holder's listener must implement PhonishValidationListener for this cast.
        PhonishValidationListener listener = (PhonishValidationListener) callbacks.getListener();
        if (listener != null) {
            listener.onError((ApiResponse) o);
        }
    }

    @Override
    protected final String[] getRequiredKeys() {
        return requiredKeys;
    }

    public PhonishValidationTask(CallbackHolder callbacks, AmConfig config) {
        // A null precedingTask means there is nothing to wait for.
        super(NoopApiResponse.class, null, callbacks, config);
    }
}
