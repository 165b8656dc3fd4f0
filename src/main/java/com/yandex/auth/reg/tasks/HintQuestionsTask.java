/*
 * Task whose only work is the base class's required-key step for the hint questions key.
 * fetchResult requests nothing, and onPostExecute gives whatever the task produced to the
 * listener.
 */
package com.yandex.auth.reg.tasks;

import android.os.AsyncTask;

import com.yandex.auth.AmConfig;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.NoopApiResponse;

/**
 * Makes sure the hint questions are stored; the required-key step of RegistrationTask fetches
 * them when missing, so there is nothing left to request afterwards.
 */
public final class HintQuestionsTask extends RegistrationTask {

    public interface Listener {
        /**
         * Null when the questions are stored; otherwise the response that failed.
         */
        void onQuestionsFailed(ApiResponse result);
    }

    /**
     * The same string appears in PhonishValidationTask's keys. Changing one without the other
     * makes them refer to different preferences.
     */
    private static final String[] requiredKeys = new String[] {
            "registratinon.form.hint.questions"
    };

    @Override
    protected final ApiResponse fetchResult() {
        // Null means there is nothing to request. Under the listener's contract, null reaches
        // onQuestionsFailed as success.
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        Listener listener = (Listener) callbacks.getListener();
        if (listener != null) {
            // This is called on success too, with null.
            listener.onQuestionsFailed((ApiResponse) o);
        }
    }

    @Override
    protected final String[] getRequiredKeys() {
        return requiredKeys;
    }

    public HintQuestionsTask(CallbackHolder callbacks, AsyncTask precedingTask, AmConfig config) {
        // NoopApiResponse is the response class because this task makes no request of its own.
        super(NoopApiResponse.class, precedingTask, callbacks, config);
    }
}
