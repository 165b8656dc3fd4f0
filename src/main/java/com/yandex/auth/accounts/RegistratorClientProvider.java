/*
 * Hands out one shared AuthRequestBuilder and replaces it whenever the requested registrator host
 * differs from the cached one. Double-checked locking skips the lock when the host already
 * matches.
 */
package com.yandex.auth.accounts;

import com.yandex.auth.config.ClientConfig;

public final class RegistratorClientProvider {

    private static volatile Object lock = new Object();
    private static AuthRequestBuilder instance;

    public static AuthRequestBuilder getInstance(ClientConfig clientConfig) {
        if (!matchesHost(instance, clientConfig)) {
            synchronized (lock) {
                if (!matchesHost(instance, clientConfig)) {
                    instance = new AuthRequestBuilder(clientConfig);
                }
            }
        }
        return instance;
    }

    private static boolean matchesHost(AuthRequestBuilder instance, ClientConfig clientConfig) {
        // A null instance never matches, which forces the first build.
        return instance != null && instance.config.getRegistratorHost().equals(clientConfig.getRegistratorHost());
    }
}
