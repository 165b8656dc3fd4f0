/*
 * Static helpers for pins and HTTPS clients. toPin derives a pin from a certificate, and
 * validatePin checks that a received pin has the same shape. The two factories build
 * NetworkHandlers whose https connections trust either the platform store or only a key store made
 * from given certificates.
 */
package com.yandex.sslpinning.core;

import android.util.Base64;

import com.yandex.sslpinning.core.tinynet.Network;
import com.yandex.sslpinning.core.tinynet.NetworkHandler;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

class TrustUtil {
    private static final String PIN_PREFIX = "sha256/";
    /**
     * The byte length of a SHA-256 digest. Its Base64 form is 44 characters with one trailing '=',
     * so a valid pin is "sha256/" plus 44 characters.
     */
    private static final int DIGEST_LENGTH = 32;

    private TrustUtil() {
    }

    /**
     * The pin of a certificate: "sha256/" and the Base64 of the SHA-256 of its SubjectPublicKeyInfo.
     */
    static String toPin(X509Certificate certificate) {
        try {
            // Only the public key is hashed, not the whole certificate, so a certificate reissued
            // with the same key keeps the same pin.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded());
            return PIN_PREFIX + Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not an input error.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws IllegalArgumentException unless the pin is in the form toPin gives.
     */
    static void validatePin(String pin) {
        if (pin == null || !pin.startsWith(PIN_PREFIX)) {
            throw new IllegalArgumentException("Pin must start with " + PIN_PREFIX + ": " + pin);
        }
        // Android's Base64.decode throws IllegalArgumentException on bad Base64, the same type as
        // the checks here. A string that decodes cleanly to, say, 20 bytes still fails the length
        // check below.
        byte[] digest = Base64.decode(pin.substring(PIN_PREFIX.length()), Base64.DEFAULT);
        if (digest.length != DIGEST_LENGTH) {
            throw new IllegalArgumentException("Pin is not a SHA-256 digest: " + pin);
        }
    }

    /** A handler whose https trusts the platform's CA store. */
    static NetworkHandler createDefaultHandler() {
        return new NetworkHandler(new Network(null));
    }

    /** A handler whose https trusts only the given certificates as anchors. */
    static NetworkHandler createHandler(List<X509Certificate> certificates) throws IOException, KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with nulls creates an empty store. A KeyStore must be loaded before
        // setCertificateEntry accepts entries.
        keyStore.load(null, null);
        for (int i = 0; i < certificates.size(); i++) {
            // Aliases "ca0", "ca1", … are all distinct, so no certificate overwrites another.
            keyStore.setCertificateEntry("ca" + i, certificates.get(i));
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, factory.getTrustManagers(), null);
        // Network applies this factory only to https connections. Plain http is unaffected.
        return new NetworkHandler(new Network(sslContext.getSocketFactory()));
    }
}
