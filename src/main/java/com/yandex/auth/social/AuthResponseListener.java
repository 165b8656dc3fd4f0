/*
 * Reports a successful session-auth response to SocialAuthFlow as a login. The response must be an
 * AuthResult; its social provider decides the login type.
 */
package com.yandex.auth.social;

import com.android.volley.Response;
import com.yandex.auth.authenticator.request.AuthResult;

final class AuthResponseListener implements Response.Listener {
    private SocialAuthFlow flow;

    AuthResponseListener(SocialAuthFlow flow) {
        this.flow = flow;
    }

    @Override
    public final void onResponse(Object response) {
        final AuthResult authResult = (AuthResult) response;
        flow.notifyLogin(authResult.displayName, authResult.account, authResult.socialProvider);
    }
}
