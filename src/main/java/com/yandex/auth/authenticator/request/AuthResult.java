/*
 * Holder that pairs the AuthToken from a session sign-in with the social provider name and display
 * name read from the same response.
 */
package com.yandex.auth.authenticator.request;

import com.yandex.auth.login.AuthToken;

public final class AuthResult {
    public AuthToken account;
    public String socialProvider;
    public String displayName;

    public AuthResult(AuthToken account, String socialProvider, String displayName) {
        this.account = account;
        this.socialProvider = socialProvider;
        this.displayName = displayName;
    }
}
