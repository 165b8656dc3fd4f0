/*
 * Base for the registration steps that run as AsyncTasks. doInBackground calls runFlow, which may
 * first wait for an earlier task and then creates a RegistrationApi. It walks the subclass's
 * required preference keys in order, fetching and storing any that are missing. If one of these
 * fetches fails, the failure is copied into a pre-built result of the subclass's result class and
 * returned in place of fetchResult. Otherwise fetchResult makes the step's own request, and
 * subclasses deliver the outcome from onPostExecute.
 */
package com.yandex.auth.reg.tasks;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.accounts.RequestParams;
import com.yandex.auth.reg.ApiCall;
import com.yandex.auth.reg.RegistrationApi;
import com.yandex.auth.reg.RegistrationUtils;
import com.yandex.auth.reg.data.ApiResponse;
import com.yandex.auth.reg.data.CountryResult;
import com.yandex.auth.reg.data.LanguageResponse;
import com.yandex.auth.reg.data.LoginResponse;
import com.yandex.auth.reg.data.PrepareResult;
import com.yandex.auth.reg.data.QuestionsResponse;
import com.yandex.auth.reg.data.ResponseStatus;
import com.yandex.auth.reg.data.TrackResult;
import com.yandex.auth.util.CommonUtils;

import java.util.concurrent.TimeUnit;

/**
 * Subclasses extend the raw type, so their fetchResult overrides return ApiResponse and their
 * onPostExecute receives Object and casts it.
 */
public abstract class RegistrationTask<Params, Progress, Result extends ApiResponse>
        extends AsyncTask {

    static {
        CommonUtils.getClassTag(RegistrationTask.class);
    }

    /**
     * Subclasses look up their listener here in onPostExecute; ActionTask passes null and uses its
     * own callbacks.
     */
    protected CallbackHolder callbacks;
    protected AmConfig config;
    private AsyncTask precedingTask;

    /**
     * This field is null until runFlow assigns it on the worker thread, so subclasses use it
     * inside fetchResult.
     */
    protected RegistrationApi api;
    /**
     * Created in the constructor and returned only when a prerequisite fetch fails, carrying that
     * failure's status.
     */
    private Result result;

    public RegistrationTask(Class<Result> resultClass, AsyncTask precedingTask, CallbackHolder callbacks, AmConfig config) {
        this.precedingTask = precedingTask;
        this.config = config;
        this.callbacks = callbacks;

        try {
            // Subclasses pass the same class their onPostExecute casts to, so an error result
            // reaches them with the expected type.
            result = resultClass.newInstance();
        } catch (InstantiationException e) {

        } catch (IllegalAccessException e) {

        }
    }

    @Override
    protected Object doInBackground(Object[] nothing) {
        return runFlow();
    }

    private Result runFlow() {
        // The wait happens only if the earlier task is currently RUNNING; a pending or finished
        // task is not waited for.
        if (precedingTask != null && AsyncTask.Status.RUNNING.equals(precedingTask.getStatus())) {
            try {
                if (!isCancelled()) {
                    // Blocks for at most 2000 ms. The earlier task's value is discarded, and any
                    // exception, including a timeout, is caught so that this task continues
                    // regardless.
                    precedingTask.get(2000, TimeUnit.MILLISECONDS);
                }
            } catch (Exception e) {

            }
        }

        // A cancelled task returns null without making network calls, and AsyncTask then calls
        // onCancelled instead of onPostExecute.
        if (!isCancelled()) {
            // A new RegistrationApi is built from config on every run and shared with fetchResult
            // through the api field and getApi.
            api = new RegistrationApi(config);

            boolean isErr = false;

            if (getRequiredKeys() != null) {
                ApiResponse errorResult = null;

                String[] keys = getRequiredKeys();
                SharedPreferences prefs = AuthHelper.getRegistrationPrefs();
                RegistrationSteps steps = new RegistrationSteps();

                int index = 0;
                for (; index < keys.length; index++) {
                    String key = keys[index];
                    if (key.equals("registration.form.track_id")) {
                        // Each key is fetched only when it is absent from the preferences, so
                        // repeated runs reuse stored values.
                        if (!prefs.contains("registration.form.track_id")) {
                            String type = prefs.getString("registration.type", null);

                            // Retail registrations get their track from a stored retail token
                            // instead of from the prepare step.
                            if ("retail".equals(type)) {
                                String   token       = RegistrationUtils.getRetailToken(prefs);
                                RequestParams trackParams = new RequestParams();
                                trackParams.add("token", token);
                                trackParams.add("track_type", "complete");
                                TrackResult trackResult = (TrackResult) new ApiCall<>(api)
                                        .executeWithoutBundle(new TrackResult(), api.trackUrl, trackParams);
                                errorResult          = trackResult;

                                RequestParams loginParams = new RequestParams();
                                loginParams.add("token", token);
                                // The login request is made even if the track request has already
                                // failed.
                                LoginResponse loginResponse = (LoginResponse) new ApiCall<>(api)
                                        .executeWithoutBundle(new LoginResponse(), api.loginUrl, loginParams);

                                // Both responses must be OK before the login and track id are
                                // saved. A failed track reports the track response, and a failed
                                // login reports the login response.
                                if (trackResult.getStatus() == ResponseStatus.OK) {
                                    if (loginResponse.getStatus() == ResponseStatus.OK) {
                                        RegistrationUtils.setLogin(prefs, loginResponse.login);
                                        RegistrationUtils.setTrackId(prefs, trackResult.trackId);
                                    } else {
                                        errorResult = loginResponse;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            } else {
                                PrepareResult r = steps.prepare(api);
                                errorResult = r;
                                // saveTrackId receives the response before its status is checked,
                                // including a failed one.
                                RegistrationUtils.saveTrackId(prefs, r);
                                if (r.getStatus() != ResponseStatus.OK) {
                                    break;
                                }
                            }
                        }
                    } else if (key.equals("registration.form.language")) {
                        if (!prefs.contains("registration.form.language")) {
                            // A missing language is fetched and saved, and a failure stops the
                            // loop with this response as the error.
                            LanguageResponse r = steps.fetchLanguage(api);
                            errorResult = r;
                            RegistrationUtils.saveLanguage(prefs, r);
                            if (r.getStatus() != ResponseStatus.OK) {
                                break;
                            }
                        }
                    } else if (key.equals("registration.form.country")) {
                        if (!prefs.contains("registration.form.country")) {
                            // The track id is read again because an earlier key in this same loop
                            // may have just stored it.
                            SharedPreferences countryPrefs = AuthHelper.getRegistrationPrefs();
                            String trackId = countryPrefs.getString("registration.form.track_id", null);
                            CountryResult r;

                            // In this labelled block, a failed prepare jumps past the country
                            // request but still reaches saveCountries and the status check below,
                            // which then stops the loop.
                            fetchCountry:
                            {
                                if (trackId == null) {
                                    PrepareResult pr = steps.prepare(api);
                                    if (pr.getStatus() != ResponseStatus.OK) {
                                        r = new CountryResult();
                                        errorResult = r;
                                        // For example, if prepare returns a non-OK status, this
                                        // new CountryResult copies that status and exception, so
                                        // the failure is reported as a country failure.
                                        r.setResult(pr.getStatus(), pr.getException());
                                        break fetchCountry;
                                    } else {
                                        RegistrationUtils.saveTrackId(countryPrefs, pr);
                                        trackId = countryPrefs.getString("registration.form.track_id", null);
                                    }
                                }

                                RequestParams params = new RequestParams();
                                params.add("track_id", trackId);
                                r = (CountryResult) new ApiCall<>(api)
                                        .executeWithoutBundle(new CountryResult(), api.countrySuggestUrl, params);
                                errorResult = r;
                            }

                            RegistrationUtils.saveCountries(prefs, r);
                            if (r.getStatus() != ResponseStatus.OK) {
                                break;
                            }
                        }
                    } else if (key.equals("registratinon.form.hint.questions")) {
                        if (!prefs.contains("registratinon.form.hint.questions")) {
                            SharedPreferences questionPrefs = AuthHelper.getRegistrationPrefs();
                            String responseLanguage = questionPrefs.getString("registration.form.language", null);
                            String displayLanguage = questionPrefs.getString("registration.form.display_language", null);
                            QuestionsResponse r;

                            fetchQuestions:
                            {
                                // The questions depend on a known language. If none is stored, one
                                // is fetched and saved, and a failure there is reported as a
                                // QuestionsResponse.
                                if (responseLanguage == null) {
                                    LanguageResponse lr = steps.fetchLanguage(api);

                                    if (lr.getStatus() != ResponseStatus.OK) {
                                        r = new QuestionsResponse();
                                        errorResult = r;
                                        r.setResult(lr.getStatus(), lr.getException());
                                        break fetchQuestions;
                                    } else {
                                        RegistrationUtils.saveLanguage(questionPrefs, lr);
                                    }
                                }

                                RequestParams params = new RequestParams();
                                params.add("display_language", displayLanguage);
                                r = (QuestionsResponse) new ApiCall<>(api)
                                        .executeWithoutBundle(new QuestionsResponse(), api.questionsUrl, params);
                                errorResult = r;
                            }

                            RegistrationUtils.saveHintQuestions(prefs, r);
                            if (r.getStatus() != ResponseStatus.OK) {
                                break;
                            }
                        }
                    }
                }

                // a response only counts as an error when it stopped the loop
                if (index == keys.length) {
                    // For example, with three keys that are all present or fetched, index ends at
                    // 3 and a successful last response is cleared. A break at index 1 leaves index
                    // at 1 and keeps the failing response.
                    errorResult = null;
                }

                if (errorResult != null) {
                    // Copies the status, exception and field errors from the failing prerequisite
                    // into the subclass's result object.
                    result.setResultWithErrors(errorResult.getStatus(),errorResult.getException(), errorResult.errors);
                    isErr = true;
                }
            }

            if (isErr) {
                // fetchResult is skipped, so the step's own request never runs after a failed
                // prerequisite.
                return result;
            }
            return fetchResult();
        } else {
            return null;
        }
    }

    /**
     * Performs the step's own request on the worker thread once no prerequisite fetch has failed;
     * api is already set at that point.
     */
    protected abstract Result fetchResult();

    /**
     * Keys are processed in array order, and the loop stops at the first failed fetch. Returning
     * null skips the loop entirely, and keys other than the four that runFlow handles are ignored.
     */
    protected abstract String[] getRequiredKeys();

    protected final RegistrationApi getApi() {
        return api;
    }
}
