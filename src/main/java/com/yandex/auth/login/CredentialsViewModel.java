/*
 * Keeps the login form's state across fragment recreation and runs two kinds of background request
 * on CommandExecutor. One is a full login that ends with account info and state RESULT; the other
 * is a token request that ends in FINISHED. Only one request is tracked at a time, in task, and
 * cancelTask cancels it; a cancelled task's done hook posts nothing. Results reach the main thread
 * through handler, where applyErrors fills the error fields and notifyTarget tells the form.
 * service and externalAuth are kept from the last call, so a captcha answer can resend the same
 * login.
 */
package com.yandex.auth.login;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.Credentials;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.accounts.CachedYandexAccount;
import com.yandex.auth.async.CommandExecutor;
import com.yandex.auth.authenticator.password.AuthParams;
import com.yandex.auth.authenticator.password.CaptchaResult;
import com.yandex.auth.authenticator.password.LoginAuthParams;
import com.yandex.auth.authenticator.password.PasswordAuthenticator;
import com.yandex.auth.authenticator.password.PaymentAuthParams;
import com.yandex.auth.base.TaskFragment;
import com.yandex.auth.external.ServiceIcons;
import com.yandex.auth.util.ErrorMessages;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Retained state of the login form. login runs PasswordLoginTask in the background; on success the
 * account info is fetched (RegistrationCallback), and the outcome is handed to the form through
 * notifyTarget on the main thread: state RESULT with account set, or with the error fields set.
 */
public final class CredentialsViewModel extends TaskFragment {
    /**
     * Changed by each step on the main thread; reload takes a finished login only while this is
     * PROGRESS, and notifyStateChanged acts only on DONE.
     */
    public CredentialsState state = CredentialsState.INITIAL;
    /**
     * The logged-in account, set only by notifyStateChanged from accountInfo when the account info
     * request ends with no error message.
     */
    public CachedYandexAccount account;
    public Credentials credentials;
    public CaptchaResult captchaResult;
    /**
     * Account built in onLoginResult and held until notifyStateChanged publishes it as account.
     */
    CachedYandexAccount accountInfo;
    /**
     * Read by notifyStateChanged: null means the account info request succeeded; otherwise it
     * becomes passwordError.
     */
    String errorMessage;
    public String passwordError;
    public String captchaError;
    ServiceIcons externalAuth;

    /**
     * Bound to the main looper, so completions that happen on an executor thread are handled on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The current request; it is cleared when its result is taken or by cancelTask.
     */
    private Future<?> task;
    /**
     * Last result of either kind of request; getResult and getErrorStatus read it.
     */
    private CaptchaResult pendingResult;
    private AmTypes$Service service;

    /**
     * Sends the stored credentials, with the key of the captcha being answered if there is one.
     * A null service is worked out from the login.
     */
    public final void login(AmTypes$Service service, ServiceIcons externalAuth) {
        this.service = service;
        this.externalAuth = externalAuth;
        account = null;
        accountInfo = null;
        errorMessage = null;
        passwordError = null;
        captchaError = null;
        // A captcha key is sent only while a captcha is being answered, that is, when
        // loginWithCaptcha or an earlier failed login left captchaResult set.
        Credentials sent = credentials.withCaptchaKey(captchaResult != null ? captchaResult.captchaKey : null);
        // Set before submitting, so reload finds PROGRESS once the task is done and takes its
        // result.
        state = CredentialsState.PROGRESS;
        final FutureTask<Object> login = new FutureTask<Object>(new PasswordLoginTask(this, getConfig(), sent, service)) {
            @Override
            protected void done() {
                // cancel(true) in cancelTask also triggers done; skipping cancelled tasks keeps a
                // dropped login from reaching the form.
                if (!isCancelled()) {
                    handler.post(new ReloadRunnable(CredentialsViewModel.this));
                }
            }
        };
        task = login;
        CommandExecutor.getInstance().submit(login);
    }

    /**
     * Asks for a token of the service (PAYMENT from the payment dialog) with the stored
     * credentials, without adding an account. When it is over the state is FINISHED: the status is
     * "ok" with the token in getResult, or the error fields and the captcha are set.
     */
    public final void requestToken(AmTypes$Service service, final ServiceIcons externalAuth) {
        this.service = service;
        this.externalAuth = externalAuth;
        passwordError = null;
        captchaError = null;
        final Credentials sent = credentials.withCaptchaKey(captchaResult != null ? captchaResult.captchaKey : null);
        // PAYMENT uses PaymentAuthParams, built from the config alone; any other service uses
        // LoginAuthParams with the typed login.
        final AuthParams params = service == AmTypes$Service.PAYMENT ? new PaymentAuthParams(getConfig())
                : new LoginAuthParams(getConfig(), sent.getLogin(), service);
        state = CredentialsState.PROGRESS;
        final FutureTask<CaptchaResult> request = new FutureTask<CaptchaResult>(new Callable<CaptchaResult>() {
            @Override
            public CaptchaResult call() {
                // Runs on the executor thread and only returns the authenticator's result; no
                // account is created on this path.
                return new PasswordAuthenticator(params, sent, externalAuth).authenticate();
            }
        }) {
            @Override
            protected void done() {
                if (!isCancelled()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onTokenResult(result());
                        }
                    });
                }
            }

            // Turns any failure of get, such as an exception thrown by authenticate, into status
            // "unknown", which applyErrors shows as a password error.
            private CaptchaResult result() {
                try {
                    return get();
                } catch (Exception e) {
                    CaptchaResult result = new CaptchaResult();
                    result.status = "unknown";
                    return result;
                }
            }
        };
        task = request;
        CommandExecutor.getInstance().submit(request);
    }

    private void onTokenResult(CaptchaResult result) {
        task = null;
        // Kept even on failure so getErrorStatus reports this status; getResult checks isOk
        // itself.
        pendingResult = result;
        if (result.isOk()) {
            captchaResult = null;
        } else {
            // A failed result is kept as the captcha only if it carries a key, so the next
            // requestToken answers that captcha; otherwise any earlier captcha is dropped.
            captchaResult = result.captchaKey != null ? result : null;
            applyErrors(result.status);
        }
        // FINISHED rather than RESULT marks the outcome as a token request.
        state = CredentialsState.FINISHED;
        notifyTarget();
    }

    /**
     * The token of the last successful requestToken.
     */
    public final AuthToken getResult() {
        // pendingResult is shared with login, so a later login's result replaces the token read
        // here.
        return pendingResult != null && pendingResult.isOk() ? pendingResult.user : null;
    }

    /**
     * Shows the captcha; if the credentials already carry an answer they are sent with it.
     */
    public final void loginWithCaptcha(CaptchaResult captcha) {
        captchaResult = captcha;
        // With a valid answer already typed, the login is resent at once with this captcha's key,
        // to the service and externalAuth of the last call.
        if (credentials != null && credentials.isValidUserInput() && credentials.getCaptchaAnswer() != null) {
            login(service, externalAuth);
        } else {
            // Otherwise the captcha is only shown: getCaptchaBitmap now returns its image, and
            // "captcha required" clears captchaError.
            applyErrors(captcha.status);
            state = CredentialsState.RESULT;
            // Posted rather than run directly, so the form is told from the main thread after this
            // call returns.
            handler.post(new ReloadRunnable(this));
        }
    }

    /**
     * Takes the result of the finished login task, if any, and tells the form.
     */
    final void reload() {
        FutureTask<?> finished = (FutureTask<?>) task;
        // All three conditions must hold: there is a task, it is complete, and the state is still
        // PROGRESS. For example, a second post after the result was taken finds task null and only
        // notifies.
        if (finished != null && finished.isDone() && state == CredentialsState.PROGRESS) {
            task = null;
            CaptchaResult result;
            try {
                result = (CaptchaResult) finished.get();
            } catch (Exception e) {
                result = new CaptchaResult();
                result.status = "unknown";
            }
            onLoginResult(result);
            return;
        }
        // There is no new result to take, so the form just receives the current state.
        notifyTarget();
    }

    private void onLoginResult(CaptchaResult result) {
        pendingResult = result;
        if (result.isOk()) {
            captchaResult = null;
            AmConfig config = getConfig();
            // Example: a TEAM result gives "team"; any other service gives "external_mail" when
            // login was given an externalAuth, and "login" otherwise.
            String accountType = result.service == AmTypes$Service.TEAM ? "team"
                    : externalAuth != null ? "external_mail" : "login";
            accountInfo = (CachedYandexAccount) YandexAccount.newInstance(result.scope, result.user.token,
                    result.user.scope, accountType, config.getAffinity());
            // The state stays PROGRESS here; the form learns the outcome only when
            // notifyStateChanged runs with state DONE.
            new RegistrationCallback(this, config, result.user.token).execute();
        } else {
            // Unlike onTokenResult, this keeps an earlier captcha when the new result has no key.
            if (result.captchaKey != null) {
                captchaResult = result;
            }
            applyErrors(result.status);
            state = CredentialsState.RESULT;
            notifyTarget();
        }
    }

    private void applyErrors(String status) {
        // Each status changes only one field. "captcha required" clears captchaError so a fresh
        // captcha shows no error, and "wrong captcha" fills captchaError. Any other status,
        // including "unknown", fills passwordError with the message ErrorMessages gives for it.
        if ("captcha required".equals(status)) {
            captchaError = null;
        } else if ("wrong captcha".equals(status)) {
            captchaError = ErrorMessages.getErrorMessage(status);
        } else {
            passwordError = ErrorMessages.getErrorMessage(status);
        }
    }

    /**
     * Called once the account info request is over (state DONE): the account is the result, or
     * the failure is shown as a password error.
     */
    final void notifyStateChanged() {
        // In any other state this only refreshes the form.
        if (state == CredentialsState.DONE) {
            if (errorMessage == null) {
                account = accountInfo;
            } else {
                passwordError = errorMessage;
            }
            state = CredentialsState.RESULT;
        }
        notifyTarget();
    }

    /**
     * Status of the last login, e.g. "invalid credentials"; null before any.
     */
    public final String getErrorStatus() {
        // The last request's status wins; when there is none, a captcha set by loginWithCaptcha
        // supplies its status.
        return pendingResult != null ? pendingResult.status : captchaResult != null ? captchaResult.status : null;
    }

    public final Bitmap getCaptchaBitmap() {
        return captchaResult != null ? captchaResult.captchaImage : null;
    }

    @Override
    protected void cancelTask() {
        if (task != null) {
            // cancel(true) may interrupt the running request; the done hooks then see isCancelled
            // and post nothing.
            task.cancel(true);
            task = null;
        }
    }
}
