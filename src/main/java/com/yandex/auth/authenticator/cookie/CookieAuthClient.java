/*
 * A CookieSource with no behaviour of its own; it only passes the config to the base class.
 */
package com.yandex.auth.authenticator.cookie;

import com.yandex.auth.AmConfig;

public final class CookieAuthClient extends CookieSource {
    public CookieAuthClient(AmConfig config) {
        super(config);
    }
}
