/*
 * Supplies an X509TrustManager that forwards every client and server chain check, and the
 * accepted-issuer list, to the platform's default trust manager. The delegate is built in the
 * constructor, and getInstance lazily creates one shared instance.
 */
package com.yandex.auth.accounts;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {
    private static TrustAllManager instance;

    /** The system's trust manager, which checks each chain against the device's CAs. */
    private final X509TrustManager systemTrustManager;

    public TrustAllManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trust store.
            factory.init((KeyStore) null);
            // Only the first returned trust manager is used, cast to X509TrustManager.
            systemTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            // Lookup or init failures become unchecked, so construction either yields a delegate
            // or throws.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A chain the system CAs don't validate raises CertificateException, rejecting the
        // connection.
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }

    public static synchronized TrustAllManager getInstance() {
        TrustAllManager trustAllManager;
        // Same monitor as the static synchronized method, so concurrent callers create only one
        // instance.
        synchronized (TrustAllManager.class) {
            if (instance == null) {
                instance = new TrustAllManager();
            }
            trustAllManager = instance;
        }
        return trustAllManager;
    }
}
