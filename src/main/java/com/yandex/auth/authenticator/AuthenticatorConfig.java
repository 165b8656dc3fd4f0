/*
 * Immutable holder of a URL, client id and client secret; the constructor checks nothing, so any
 * of them may be null.
 */
package com.yandex.auth.authenticator;

/**
 * Where a token request goes and the client it is made for.
 */
public final class AuthenticatorConfig {
    public final String url;
    public final String clientId;
    public final String clientSecret;

    public AuthenticatorConfig(String url, String clientId, String clientSecret) {
        this.url = url;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }
}
