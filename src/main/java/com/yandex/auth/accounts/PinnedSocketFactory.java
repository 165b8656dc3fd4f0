/*
 * Apache HTTP socket factory whose TLS sockets trust only what the pinning manager's trust manager
 * accepts. Every socket it creates gets a fixed read timeout.
 */
package com.yandex.auth.accounts;

import com.yandex.auth.network.PinningManager;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class PinnedSocketFactory extends SSLSocketFactory {
    /**
     * Field initialisers run after the super call but before the constructor body, so the context
     * exists when init is called.
     */
    private SSLContext sslContext = SSLContext.getInstance("TLS");
    private int timeoutMillis;

    public PinnedSocketFactory() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super((KeyStore) null);
        // No key managers and the default random source; only the trust manager comes from the
        // pinning channel.
        this.sslContext.init(null, new TrustManager[]{PinningManager.getInstance().channel.getTrustManager()}, null);
        // setSoTimeout takes milliseconds, so a blocking read waits at most 30 seconds.
        this.timeoutMillis = 30000;
    }

    private Socket applyTimeout(Socket socket) throws SocketException {
        socket.setSoTimeout(this.timeoutMillis);
        return socket;
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Wraps an already connected socket in TLS for the given host, as used for layered
        // connections.
        return applyTimeout(this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose));
    }

    @Override
    public final Socket createSocket() throws IOException {
        return applyTimeout(this.sslContext.getSocketFactory().createSocket());
    }
}
