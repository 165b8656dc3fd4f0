/*
 * Signs in with an authorization code. It exchanges the code through the OAuth client for the
 * LOGIN service, then passes the outcome to buildBundle, which finishes sign-in and builds the
 * reply.
 */
package com.yandex.auth.authenticator.amcode;

import android.os.Bundle;

import com.android.volley.toolbox.RequestFuture;
import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.authenticator.AuthResponseBuilder;
import com.yandex.auth.authenticator.AuthenticatorConfig;
import com.yandex.auth.authenticator.oauth.OauthAuthenticator;
import com.yandex.auth.authenticator.request.AuthorizationCodeRequest;
import com.yandex.auth.authenticator.request.XTokenResponse;

public final class AmCodeAuthenticator extends AuthResponseBuilder{

    public static Bundle authenticateWithAmCode(String amCode, AmConfig amConfig) {
        OauthAuthenticator oauthClient = createOAuthClient(amConfig, AmTypes$Service.LOGIN);
        AuthenticatorConfig config = new AuthenticatorConfig(oauthClient.authHost, oauthClient.loginUrl, oauthClient.accountUrl);

        RequestFuture<XTokenResponse> future = RequestFuture.newFuture();
        // The same future serves as both listener and error listener; awaitResponse leaves its
        // outcome in oauthClient.result, which is read below.
        oauthClient.awaitResponse(new AuthorizationCodeRequest(config, amCode, future, future), future);
        // buildBundle picks its OAuth client and account type from the service, so the service is
        // set before the call.
        oauthClient.result.service = AmTypes$Service.LOGIN;
        return buildBundle(amConfig, oauthClient.result);
    }
}
