/*
 * Checks certificate chains against the platform's default trust store. It collects every
 * X509TrustManager that the default TrustManagerFactory yields and requires all of them to accept
 * a chain. It also merges their accepted issuers into one array.
 */
package com.yandex.sslpinning.core;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class SystemChainVerifier {
    private Collection<X509TrustManager> trustManagers = new ArrayList<>();

    public SystemChainVerifier() throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system default trust store.
        factory.init((KeyStore) null);

        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                trustManagers.add((X509TrustManager) trustManager);
            }
        }
    }

    public boolean verifyChain(X509Certificate[] chain) {
        boolean result = true;
        // The first rejection ends the loop and gives false; with no trust managers every chain
        // passes. The auth type passed is always RSA.
        try {
            for (X509TrustManager trustManager : trustManagers) {
                trustManager.checkServerTrusted(chain, "RSA");
            }
        } catch (CertificateException e) {
            result = false;
        }

        return result;
    }

    public X509Certificate[] getAcceptedIssuers() {
        ArrayList<X509Certificate> result = new ArrayList<>();
        for (X509TrustManager trustManager : trustManagers) {
            // Issuers are concatenated, so one issuer trusted by two managers appears twice.
            result.addAll(Arrays.asList(trustManager.getAcceptedIssuers()));
        }

        return result.toArray(new X509Certificate[result.size()]);
    }
}
