/*
 * X509TrustManager available as one lazily created, shared instance.
 */
package com.yandex.auth.accounts;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {
    private static TrustAllManager instance;

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    /**
     * Creation and read both happen under the class lock, so concurrent callers always receive the
     * same instance.
     */
    public static synchronized TrustAllManager getInstance() {
        TrustAllManager trustAllManager;
        synchronized (TrustAllManager.class) {
            if (instance == null) {
                instance = new TrustAllManager();
            }
            trustAllManager = instance;
        }
        return trustAllManager;
    }
}
