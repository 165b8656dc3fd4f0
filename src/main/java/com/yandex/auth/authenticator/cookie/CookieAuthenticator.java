/*
 * Turns a browser session into an account token and login through two blocking requests. A session
 * id request for the LOGIN service yields a token, using the OAuth token URL and the startup
 * client credentials. Only if its status is ok does a second request send that token to the
 * registration login URL; that reply's status and login then replace the first ones. The same
 * result object is mutated and returned by every call.
 */
package com.yandex.auth.authenticator.cookie;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.authenticator.AuthErrorHandler;
import com.yandex.auth.authenticator.AuthenticatorConfig;
import com.yandex.auth.authenticator.ScopedAuthResult;
import com.yandex.auth.authenticator.request.AuthResponse;
import com.yandex.auth.authenticator.request.LoginResponse;
import com.yandex.auth.authenticator.request.SessionIdRequest;
import com.yandex.auth.authenticator.request.SessionResponse;
import com.yandex.auth.authenticator.request.TokenRequest;
import com.yandex.auth.accounts.OauthUrlBuilder;
import com.yandex.auth.accounts.RegistratorUrlBuilder;
import com.yandex.auth.accounts.StartupManager;
import com.yandex.auth.accounts.UserAgentProvider;

import java.util.concurrent.ExecutionException;

public final class CookieAuthenticator extends AuthErrorHandler {
    private final CookieSource cookieSource;
    private RequestQueue requestQueue;
    /**
     * Created once, so repeated calls return one instance and may keep a scope left by an earlier
     * call.
     */
    private ScopedAuthResult result;

    public CookieAuthenticator(CookieSource cookieSource) {
        this.cookieSource = cookieSource;
        this.result = new ScopedAuthResult();
        this.requestQueue = UserAgentProvider.getRequestQueue();
    }

    /**
     * Blocks on each future.get, so it must not run on the thread Volley delivers responses on,
     * usually the main thread.
     */
    public final ScopedAuthResult requestCookieAuth(String host, String sessionId) {
        CookieSource cookieSource = this.cookieSource;
        AuthenticatorConfig authenticatorConfig;
        SessionIdRequest request;
        TokenRequest tokenRequest;
        try {
            RequestFuture<AuthResponse> future = RequestFuture.newFuture();

            authenticatorConfig = new AuthenticatorConfig(new OauthUrlBuilder(cookieSource.context, AmTypes$Service.LOGIN).buildTokenUrl(),
                    StartupManager.getConfigFor(cookieSource.context).getClientId(AmTypes$Service.LOGIN),
                    StartupManager.getConfigFor(cookieSource.context).getClientSecret(AmTypes$Service.LOGIN)
            );

            request = new SessionIdRequest(authenticatorConfig, host, sessionId, future, future);
            requestQueue.add(request);

            try {
                AuthResponse authResponse = future.get();
                result.status = authResponse.status;
                result.user = authResponse.toAuthToken();
            } catch (ExecutionException e) {
                // A failure of the first request is decoded through a SessionResponse and stops
                // the chain at the status check below.
                applyError(result, new SessionResponse(), e);
            }
            if (!result.isOk()) {
                return result;
            } else {
                cookieSource = this.cookieSource;

                String uri = new RegistratorUrlBuilder(cookieSource.context).buildLoginUrl();
                RequestFuture<LoginResponse> loginFuture = RequestFuture.newFuture();

                tokenRequest = new TokenRequest(result.user.token, uri, loginFuture, loginFuture);
                requestQueue.add(tokenRequest);
                LoginResponse loginResponse = loginFuture.get();
                result.status = loginResponse.status;
                result.scope = loginResponse.login;

            }
        } catch (InterruptedException e) {
            // An interrupted wait marks the result unknown instead of propagating.
            result.status = "unknown";
        } catch (ExecutionException e) {
            // Only the second request can reach here; its error is decoded through a fresh
            // SuccessResponse.
            applyError(result, e);
        }
        return result;
    }
}
