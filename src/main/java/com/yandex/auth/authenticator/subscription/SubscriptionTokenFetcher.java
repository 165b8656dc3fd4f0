/*
 * Looks up an OAuth token for an account, then asks the registrator server for the subscription
 * status of one package and records it in an AuthResult. The token lookup and the HTTP request
 * both block the calling thread, so the whole method runs synchronously. The request goes to the
 * shared Volley queue and is awaited through a RequestFuture. Every outcome, failures included, is
 * reduced to a status string, and the same AuthResult instance created in the constructor is
 * returned on every call.
 */
package com.yandex.auth.authenticator.subscription;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.yandex.auth.YandexAccountManager;
import com.yandex.auth.authenticator.AuthErrorHandler;
import com.yandex.auth.authenticator.AuthResult;
import com.yandex.auth.authenticator.request.ErrorStatusResponse;
import com.yandex.auth.authenticator.request.OAuthHeaderRequest;
import com.yandex.auth.accounts.RegistratorUrlBuilder;
import com.yandex.auth.accounts.UserAgentProvider;
import com.yandex.auth.util.AppContext;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public final class SubscriptionTokenFetcher extends AuthErrorHandler {

    private final SubscriptionOptions options;
    private AuthResult result;
    private RequestQueue requestQueue;

    public SubscriptionTokenFetcher(final SubscriptionOptions params) {
        this.options = params;
        result = new AuthResult();
        requestQueue = UserAgentProvider.getRequestQueue();
    }

    /**
     * Status values set here: the server's status on success, "expired token" when the lookup
     * returns an intent for user action instead of a token, "network" for IO failures, the
     * exception message for authenticator errors, and "unknown" otherwise; request failures go
     * through applyError.
     */
    public final AuthResult fetchSubscriptionStatus(final Account account, final int packageId) {
        try {
            Bundle bundle = YandexAccountManager.from(AppContext.getContext())
                    .getAuthToken(account, null, options.config).getResult();
            if (bundle.containsKey(AccountManager.KEY_AUTHTOKEN)) {
                final String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                final String url =
                        new RegistratorUrlBuilder(options.config)
                                .buildUrl("account", "subscription", String.valueOf(packageId));
                final RequestFuture<ErrorStatusResponse> requestFuture = RequestFuture.newFuture();
                Request request = new OAuthHeaderRequest(url, token, requestFuture, requestFuture);
                requestQueue.add(request);
                try {
                    // Blocks until Volley calls the future as listener or error listener; a
                    // request error surfaces here as ExecutionException.
                    ErrorStatusResponse response = requestFuture.get();
                    result.status = response.status;
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for callers; the status keeps whatever value it
                    // already held.
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    applyError(result, new ErrorStatusResponse(), e);
                }
            } else if (bundle.containsKey(AccountManager.KEY_INTENT)) {
                result.status = "expired token";
            } else {
                result.status = "unknown";
            }
        } catch (AuthenticatorException e) {
            result.status = e.getMessage();
        } catch (IOException e) {
            result.status = "network";
        } catch (OperationCanceledException e) {
            result.status = "unknown";
        }
        return result;
    }
}
