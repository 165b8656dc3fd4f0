package com.yandex.sslpinning.core;

import javax.net.ssl.X509TrustManager;

/**
 * A trust manager that tells its listeners about chains it cannot trust on its own.
 */
public interface X509PinningTrustManager extends X509TrustManager {

    /** Adds a listener; adding one twice has no effect. */
    void addListener(PinningListener listener);

    /** Removes a listener. */
    void removeListener(PinningListener listener);
}
