/*
 * Apache SSLSocketFactory that makes sockets from its own TLS SSLContext, initialized with the
 * default key and trust managers, and checks host names with the browser-compatible verifier.
 * getInstance lazily creates one shared instance.
 */
package com.yandex.auth.accounts;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TrustingSslSocketFactory extends SSLSocketFactory {
    private static TrustingSslSocketFactory instance;
    /**
     * Created during construction; a missing TLS provider surfaces as the NoSuchAlgorithmException
     * the constructor declares.
     */
    private SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustingSslSocketFactory() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super((KeyStore) null);
        // Null arguments make the context use the platform's default key managers, trust managers
        // and random source.
        this.sslContext.init(null, null, null);
        setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    }

    /**
     * Layers TLS over an already connected socket, then verifies the host name against the peer
     * certificate; a mismatch throws and the socket is not returned.
     */
    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        Socket sslSocket = this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
        return sslSocket;
    }

    /**
     * Returns an unconnected socket; no hostname check happens here.
     */
    @Override
    public final Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }

    public static synchronized TrustingSslSocketFactory getInstance() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        TrustingSslSocketFactory trustingSslSocketFactory;
        synchronized (TrustingSslSocketFactory.class) {
            if (instance == null) {
                instance = new TrustingSslSocketFactory();
            }
            trustingSslSocketFactory = instance;
        }
        return trustingSslSocketFactory;
    }
}
