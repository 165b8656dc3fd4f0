/*
 * Subclasses supply only createClient. build checks the trust configuration, has SSLUtil prepare
 * the SSL context and the trust manager, then hands the prepared params to createClient. The
 * builder reuses one params object, so build can run again after the configuration changes.
 */
package com.yandex.sslpinning.core;

import android.content.Context;

/**
 * Common part of the channel builders: the trust configuration in, a channel out. The build never
 * throws; a failure is kept in the channel.
 */
public abstract class NetworkChannelBuilder<T> {
    final Context context;
    private final NetworkChannelParams params = new NetworkChannelParams();

    NetworkChannelBuilder(Context context) {
        this.context = context;
    }

    public NetworkChannelBuilder<T> setTrustConfiguration(TrustConfiguration configuration) {
        params.trustConfiguration = configuration;
        return this;
    }

    public NetworkChannel<T> build() {
        try {
            // Without a configuration, the channel carries this IllegalStateException instead of a
            // client.
            if (params.trustConfiguration == null) {
                throw new IllegalStateException("No trust configuration");
            }
            NetworkChannelParams ready = SSLUtil.initSslParams(context, params);
            return new NetworkChannel<>(createClient(ready), ready.trustManager);
        } catch (Exception e) {
            return new NetworkChannel<>(e);
        }
    }

    abstract T createClient(NetworkChannelParams params) throws Exception;
}
