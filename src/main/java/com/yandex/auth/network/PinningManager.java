/*
 * Holds the process-wide Volley network channel with certificate pinning enabled. initDebugMode
 * may run only before the first getInstance and switches the channel to an OkHttp3-based one with
 * the given interceptor. getInstance builds the channel before publishing the instance, and
 * listeners attach to the channel's trust manager.
 */
package com.yandex.auth.network;

import android.support.annotation.Nullable;

import com.android.volley.RequestQueue;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.accounts.AppUuidProvider;
import com.yandex.auth.util.AppContext;
import com.yandex.sslpinning.core.NetworkChannel;
import com.yandex.sslpinning.core.NetworkVolleyChannelBuilder;
import com.yandex.sslpinning.core.NetworkVolleyOnOkHttp3ChannelBuilder;
import com.yandex.sslpinning.core.PinningListener;
import com.yandex.sslpinning.core.TrustConfiguration;
import com.yandex.sslpinning.core.UuidProvider;

import okhttp3.Interceptor;

public class PinningManager {
    static {
        AuthHelper.buildLogTag(PinningManager.class);
    }

    private static final Object LOCK = new Object();
    private static boolean debugMode = false;
    private static volatile PinningManager instance;
    private static Interceptor interceptor;
    /**
     * Shared by the channel's trust configuration; it supplies the app UUID from Statistics.
     */
    private static UuidProvider uuidProvider = new AppUuidProvider();
    public NetworkChannel<RequestQueue> channel;

    public static void initDebugMode(@Nullable Interceptor chuckInterceptor) {
        if (instance != null) {
            // The debug settings are read only when the channel is built, so they cannot change
            // once an instance exists.
            throw new IllegalStateException("PinningManager instance is already initialized");
        }
        debugMode = true;
        interceptor = chuckInterceptor;
    }

    public static PinningManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                // The channel is built before instance is assigned, so other threads never see a
                // manager without a channel.
                if (instance == null) {
                    PinningManager manager = new PinningManager();
                    manager.initChannel();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    private PinningManager() {
    }

    private synchronized void initChannel() {
        if (this.channel == null) {
            AppContext context = AppContext.getInstance();
            TrustConfiguration configuration = new TrustConfiguration(uuidProvider);
            // Pinning is always on and the configuration's debug flag always off; debugMode
            // changes only the channel builder.
            configuration.setDebugEnabled(false);
            configuration.setPinningEnabled(true);
            if (debugMode) {
                this.channel = ((NetworkVolleyOnOkHttp3ChannelBuilder) new NetworkVolleyOnOkHttp3ChannelBuilder(context).setTrustConfiguration(configuration)).setInterceptor(interceptor).build();
            } else {
                this.channel = new NetworkVolleyChannelBuilder(context).setTrustConfiguration(configuration).build();
            }
            // A channel that is not ready makes this throw with the channel's error, so
            // getInstance throws and leaves instance null for a later attempt.
            if (this.channel.isReady()) {
                this.channel.getTrustManager();
                return;
            }
            throw new RuntimeException(this.channel.getError());
        }
    }

    public final void addListener(@Nullable PinningListener pinningListener) {
        // Null listeners are ignored.
        if (pinningListener != null) {
            this.channel.getTrustManager().addListener(pinningListener);
        }
    }

    public final void removeListener(@Nullable PinningListener pinningListener) {
        if (pinningListener != null) {
            this.channel.getTrustManager().removeListener(pinningListener);
        }
    }
}
