/*
 * Builds an Apache HttpClient SSL socket factory for TLS connections whose certificate checks rely
 * on the platform's default trust managers.
 */
package com.yandex.auth.accounts;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

/**
 * TLS socket factory that trusts the platform's certificate authorities.
 */
public final class SecureSslSocketFactory extends SSLSocketFactory {
    public SecureSslSocketFactory()
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        // With a null trust store no custom trust managers are built, so the SSL context falls
        // back to the platform's defaults; the checked exceptions come from setting up that
        // context.
        super((KeyStore) null);
    }
}
