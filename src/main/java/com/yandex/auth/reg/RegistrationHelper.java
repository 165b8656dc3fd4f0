/*
 * Holds one client configuration reference, set once in the constructor.
 */
package com.yandex.auth.reg;

import com.yandex.auth.config.ClientConfig;

public final class RegistrationHelper {

    public final ClientConfig config;

    public RegistrationHelper(ClientConfig cfg) {
        config = cfg;
    }
}
