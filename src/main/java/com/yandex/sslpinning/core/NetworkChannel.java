/*
 * An immutable result. Exactly one of the two constructors runs, so either the client and the
 * trust manager are set or the error is. isReady looks only at the error.
 */
package com.yandex.sslpinning.core;

/**
 * The outcome of a channel builder: a client over the pinning trust manager, or the error that
 * kept it from being built.
 */
public class NetworkChannel<T> {
    private final T client;
    private final X509PinningTrustManager trustManager;
    private final Throwable error;

    NetworkChannel(T client, X509PinningTrustManager trustManager) {
        this.client = client;
        this.trustManager = trustManager;
        this.error = null;
    }

    NetworkChannel(Throwable error) {
        this.client = null;
        this.trustManager = null;
        this.error = error;
    }

    /** The client; null when the channel failed. */
    public T getClient() {
        return client;
    }

    /** The trust manager that the client's TLS goes through; null when the channel failed. */
    public X509PinningTrustManager getTrustManager() {
        return trustManager;
    }

    /** Why the channel failed; null when it is ready. */
    public Throwable getError() {
        return error;
    }

    /** Whether the client is ready. */
    public boolean isReady() {
        return error == null;
    }
}
