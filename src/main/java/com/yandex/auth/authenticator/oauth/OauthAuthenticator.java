/*
 * Exchanges a stored x-token for an OAuth token through a blocking Volley request. The constructor
 * resolves the token URL and the service's client id and secret once. authenticate packs them into
 * an AuthenticatorConfig, sends an XTokenExchangeRequest and waits for it in awaitResponse, which
 * fills the shared result field before the outcome is logged. Every call returns the same
 * AuthResult instance, so a second call on one object writes over the first.
 */
package com.yandex.auth.authenticator.oauth;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.analytics.AuthAnalytics;
import com.yandex.auth.authenticator.AuthErrorHandler;
import com.yandex.auth.authenticator.AuthResult;
import com.yandex.auth.authenticator.AuthenticatorConfig;
import com.yandex.auth.authenticator.request.OAuthTokenRequest;
import com.yandex.auth.authenticator.request.XTokenExchangeRequest;
import com.yandex.auth.authenticator.request.XTokenResponse;
import com.yandex.auth.config.ClientConfig;
import com.yandex.auth.config.ConfigHolder;
import com.yandex.auth.accounts.OauthUrlBuilder;
import com.yandex.auth.accounts.StartupManager;
import com.yandex.auth.accounts.UserAgentProvider;

import java.util.concurrent.ExecutionException;

public final class OauthAuthenticator extends AuthErrorHandler {
  public final String authHost;

  private final String clientId;
  private final String clientSecret;

  public final AuthResult result;

  private final RequestQueue requestQueue;

  public final String loginUrl;
  public final String accountUrl;

  public OauthAuthenticator(final ClientConfig config, final AmTypes$Service serviceType) {
    this.authHost = new OauthUrlBuilder(config, serviceType).buildTokenUrl();
    this.clientId = config.getClientId(serviceType);
    this.clientSecret = config.getClientSecret(serviceType);

    this.result = new AuthResult();
    this.requestQueue = UserAgentProvider.getRequestQueue();

    // loginUrl and accountUrl hold the startup config's client id and client secret for this
    // service, not the ones read from the client config above.
    final ConfigHolder configHolder = StartupManager.getConfigFor((AmConfig) config);
    this.loginUrl = configHolder.getClientId(serviceType);
    this.accountUrl = configHolder.getClientSecret(serviceType);
  }

  public final AuthResult authenticate(final String xTokenResponse, final String login) {
    final AuthenticatorConfig config = new AuthenticatorConfig(authHost, clientId, clientSecret);

    // One future serves as both the success listener and the error listener. Its get() either
    // returns the parsed response or throws ExecutionException wrapping the Volley error.
    final RequestFuture<XTokenResponse> future = RequestFuture.newFuture();

    awaitResponse(new XTokenExchangeRequest(config, xTokenResponse, future, future), future);

    AuthAnalytics.logGetTokenByXtokenResult(result.isOk(), result.status, login);

    return result;
  }

  /**
   * Blocks the calling thread, with no timeout, until the queued request completes or fails.
   */
  public final void awaitResponse(
      final OAuthTokenRequest<XTokenResponse> request,
      final RequestFuture<XTokenResponse> future) {
    requestQueue.add(request);

    XTokenResponse response;
    try {
      response = future.get();
      result.user = response.toAuthToken();
      // The token secret is taken from the request's client info rather than from the response.
      result.user.tokenSecret = request.clientInfo.clientSecret;

      result.status = response.status;
      result.request = response;
    } catch (final InterruptedException e) {
      // On interrupt the flag is restored and result is left untouched, so the caller sees
      // whatever an earlier call or the constructor left there.
      Thread.currentThread().interrupt();
    } catch (final ExecutionException e) {
      // Failures go through applyError with an empty response object, which sets result's error
      // status.
      applyError(result, new XTokenResponse(), e);
    }
  }
}
