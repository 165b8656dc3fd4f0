/*
 * Signs in with credentials and blocks on each Volley request. It uses a password request against
 * the OAuth token URL, or an external-service request when a ServiceIcons value is given. A failed
 * sign-in that asks for a captcha triggers a download of the captcha image into the result. On
 * success, LOGIN-service params cause a second request that exchanges the token for the account's
 * login, while other services use the login from the credentials. The outcome is logged and the
 * single CaptchaResult instance is returned.
 */
package com.yandex.auth.authenticator.password;

import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;
import com.yandex.auth.Credentials;
import com.yandex.auth.analytics.AuthAnalytics;
import com.yandex.auth.authenticator.AuthErrorHandler;
import com.yandex.auth.authenticator.AuthenticatorConfig;
import com.yandex.auth.authenticator.request.CaptchaResponse;
import com.yandex.auth.authenticator.request.LoginResponse;
import com.yandex.auth.authenticator.request.PasswordRequest;
import com.yandex.auth.authenticator.request.TokenRequest;
import com.yandex.auth.external.ServiceIcons;
import com.yandex.auth.external.requests.ExternalAuthRequest;
import com.yandex.auth.external.requests.ExternalAuthResponse;
import com.yandex.auth.accounts.UserAgentProvider;

import java.util.concurrent.ExecutionException;

public final class PasswordAuthenticator extends AuthErrorHandler {
    private final AuthParams params;

    /**
     * One result object is created per instance and filled in place by authenticate, so repeated
     * calls share it.
     */
    private CaptchaResult result;
    private RequestQueue requestQueue;
    private final Credentials credentials;
    private final ServiceIcons externalAuth;

    public PasswordAuthenticator(final AuthParams params, final Credentials credentials) {
        this(params, credentials, null);
    }

    /**
     * A null externalAuth selects the password request path.
     */
    public PasswordAuthenticator(final AuthParams params,
                                 final Credentials credentials,
                                 final ServiceIcons externalAuth) {

        this.params = params;

        result = new CaptchaResult();
        requestQueue = UserAgentProvider.getRequestQueue();
        this.externalAuth = externalAuth;
        this.credentials = credentials;
    }

    public final CaptchaResult authenticate() {

        try {
            try {
                final CaptchaResponse loginResponse;

                if (externalAuth == null) {
                    final RequestFuture<CaptchaResponse> future = RequestFuture.newFuture();
                    final AuthenticatorConfig config = new AuthenticatorConfig(
                            params.getAuthHost(),
                            params.getClientId(),
                            params.getClientSecret()
                    );

                    requestQueue.add(
                            new PasswordRequest(
                                    config,
                                    credentials,
                                    future, future
                            )
                    );

                    loginResponse = future.get();
                } else {
                    // The external path yields an ExternalAuthResponse, which is assigned to a
                    // CaptchaResponse. This lets the same token extraction below serve both paths.
                    final RequestFuture<ExternalAuthResponse> future = RequestFuture.newFuture();

                    requestQueue.add(
                            ExternalAuthRequest.createLoginRequest(
                                    params.getConfig(),
                                    credentials,
                                    future
                            )
                    );

                    loginResponse = future.get();
                }

                result.user = loginResponse.toAuthToken();
                result.user.tokenSecret = params.getClientId();
                result.status = loginResponse.status;
            } catch (final InterruptedException e) {
                // An interrupt marks the status unknown, restores the interrupt flag and skips the
                // captcha step.
                result.status = "unknown";
                Thread.currentThread().interrupt();
            } catch (final ExecutionException e) {
                // failures while loading the captcha image go to the outer handlers
                final CaptchaResponse request = new CaptchaResponse();
                // The fresh response is passed to applyError before its captcha fields are read,
                // so those fields come only from the wrapped error.
                applyError(result, request, e);

                if (request.isCaptchaRequired()) {
                    result.captchaKey = request.captchaKey;

                    final String captchaUrl = request.captchaUrl;
                    final RequestFuture<Bitmap> future = RequestFuture.newFuture();
                    // Zero width and height ask Volley for the image without scaling. The same
                    // future receives both the bitmap and any error.
                    requestQueue.add(new ImageRequest(captchaUrl, future, 0, 0, null, future));

                    result.captchaImage = future.get();
                }
            }

            // The token follow-up runs only when result reports success after the sign-in step.
            if (result.isOk()) {
                if (params.isLogin()) {
                    final String token = result.user.token;

                    // The token is sent with the device-info URL from params. The returned login
                    // becomes the scope, and its status replaces the sign-in status.
                    final RequestFuture<LoginResponse> future = RequestFuture.newFuture();
                    final TokenRequest request = new TokenRequest(
                            token,
                            params.getDeviceInfo(),
                            future, future
                    );
                    requestQueue.add(request);
                    final LoginResponse lr = future.get();
                    result.scope = lr.login;
                    result.status = lr.status;
                } else {
                    result.scope = credentials.getLogin();
                }

                result.service = params.getService();
            }
        } catch (final InterruptedException e) {
            // These outer handlers catch failures from the captcha download and the token
            // follow-up, replacing the status with unknown or with the applied error.
            result.status = "unknown";
        } catch (final ExecutionException e) {
            applyError(result, e);
        }

        // Logging happens on every path, keyed by the credentials' login, before the shared result
        // is returned.
        AuthAnalytics.logGetAuthTokenResult(result.isOk(), result.status, credentials.getLogin());

        return result;
    }
}
