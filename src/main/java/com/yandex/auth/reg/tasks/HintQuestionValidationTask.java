/*
 * Background task that reads the track id, the hint question and its answer from the registration
 * preferences. It posts them to the hint validation URL and gives the parsed reply to the
 * listener. getRequiredKeys names the preference keys that the base RegistrationTask expects to be
 * in place. The listener is looked up only at completion, and if none is set the result is
 * dropped.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.accounts.RequestParams;
import com.yandex.auth.reg.ApiCall;
import com.yandex.auth.reg.RegistrationUtils;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.HintQuestionResponse;

/**
 * Checks the stored hint question, listed or custom, and its answer.
 */
public final class HintQuestionValidationTask extends RegistrationTask {

    public interface Listener {
        void onQuestionValidationResult(HintQuestionResponse result);
    }

    /**
     * Only these keys are required. The question, answer and display language are optional and go
     * through addIfNotNull.
     */
    private static final String[] requiredKeys = new String[] {
            "registration.form.track_id",
            "registration.form.language"
    };

    @Override
    protected final ApiResponse fetchResult() {
        SharedPreferences prefs = AuthHelper.getRegistrationPrefs();
        String trackId = prefs.getString("registration.form.track_id", null);
        // This is display_language, a separate key from the required language key.
        String displayLanguage = prefs.getString("registration.form.display_language", null);

        RequestParams params = new RequestParams();
        // track_id uses add rather than addIfNotNull because it is one of the required keys.
        params.add("track_id", trackId);
        // As in SimpleRegisterTask: the id of a listed question, or the text of a custom one.
        params.addIfNotNull("hint_question_id", RegistrationUtils.getQuestionCode(prefs));
        // At most one of the question id or the custom text is expected, depending on which kind
        // of question is stored.
        params.addIfNotNull("hint_question", RegistrationUtils.getCustomQuestion(prefs));
        params.addIfNotNull("hint_answer", prefs.getString("registration.form.answer", null));
        params.addIfNotNull("display_language", displayLanguage);
        // This is a blocking request; it runs in fetchResult, off the main thread.
        return new ApiCall<HintQuestionResponse>(api)
                .executeWithoutBundle(new HintQuestionResponse(), api.hintValidationUrl, params);
    }

    @Override
    protected final void onPostExecute(Object o) {
        HintQuestionResponse result = (HintQuestionResponse) o;
        // The listener is read at completion rather than at construction, so the holder can change
        // it while the request runs.
        Listener listener = (Listener) callbacks.getListener();
        if (listener != null) {
            listener.onQuestionValidationResult(result);
        }
    }

    @Override
    protected final String[] getRequiredKeys() {
        return requiredKeys;
    }

    public HintQuestionValidationTask(CallbackHolder callbacks, AsyncTask precedingTask, AmConfig config) {
        // precedingTask may be null, as PhonishValidationTask passes it.
        super(HintQuestionResponse.class, precedingTask, callbacks, config);
    }
}
