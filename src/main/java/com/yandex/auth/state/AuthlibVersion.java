/*
 * Each instance holds one of two cases. Either it has a version that was read, with an empty error
 * list, or it has the read errors with the unknown-version constant. Each constructor sets one
 * case, so the two never mix.
 */
package com.yandex.auth.state;

import java.util.Collections;
import java.util.List;

/**
 * An app's account manager library version as its provider reports it, or the errors that kept it
 * from being read (version then YandexAccountsStateProvider.AUTH_LIB_UNKNOWN_VERSION).
 */
public final class AuthlibVersion extends AuthlibVersionExceptionsHolder {
    public final float version;

    public AuthlibVersion(float version) {
        super(Collections.<Exception>emptyList());
        this.version = version;
    }

    public AuthlibVersion(List<Exception> exceptions) {
        super(exceptions);
        this.version = YandexAccountsStateProvider.AUTH_LIB_UNKNOWN_VERSION;
    }
}
