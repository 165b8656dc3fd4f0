/*
 * Mutable values passed between the builder, SSLUtil and createClient.
 */
package com.yandex.sslpinning.core;

import javax.net.ssl.SSLContext;

class NetworkChannelParams {
    SSLContext sslContext;
    X509PinningTrustManager trustManager;
    TrustConfiguration trustConfiguration;
}
