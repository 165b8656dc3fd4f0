/*
 * Base class that keeps the given AmConfig, possibly null, in a public final field named context.
 */
package com.yandex.auth.authenticator.cookie;

import com.yandex.auth.AmConfig;

/**
 * The config a cookie login is made with.
 */
public class CookieSource {
    public final AmConfig context;

    public CookieSource(AmConfig context) {
        this.context = context;
    }
}
