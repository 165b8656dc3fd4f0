/*
 * An AuthResult with an extra scope string, which CookieAuthenticator sets from a login response.
 */
package com.yandex.auth.authenticator;

public class ScopedAuthResult extends AuthResult {
    public String scope;
    public ScopedAuthResult() {}
}
