/*
 * An empty factory class: no fields and no methods beyond a no-argument constructor.
 */
package com.yandex.auth.authenticator.cookie;

public final class CookieAuthenticatorFactory {
    public CookieAuthenticatorFactory() {
    }
}
