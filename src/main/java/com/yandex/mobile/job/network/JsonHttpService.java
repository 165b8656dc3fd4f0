/*
 * Robospice service that builds the Retrofit adapter for the job API and offers static entry
 * points for running requests. createRestAdapterBuilder combines the header interceptor, the
 * server URL, the converter and an OkHttp client that pins certificates. If the pinned channel
 * fails to start, it falls back to a plain client with a short handshake timeout. The pinned
 * channel's trust manager is kept in a static field that the pinning listener methods use. Both
 * execute methods wrap the request's retry policy so that SSL errors are not retried, then queue
 * the request on the SpiceManager held by the application context.
 */
package com.yandex.mobile.job.network;

import android.net.SSLCertificateSocketFactory;
import android.support.annotation.Nullable;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.networkstate.NetworkStateChecker;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.retry.RetryPolicy;
import com.squareup.okhttp.OkHttpClient;
import com.yandex.mobile.job.SpiceHolder;
import com.yandex.mobile.job.utils.AppHelper;
import com.yandex.mobile.job.utils.L;
import com.yandex.sslpinning.core.NetworkChannel;
import com.yandex.sslpinning.core.NetworkOkHttpChannelBuilder;
import com.yandex.sslpinning.core.PinningListener;
import com.yandex.sslpinning.core.TrustConfiguration;
import com.yandex.sslpinning.core.X509PinningTrustManager;

import java.util.concurrent.TimeUnit;


import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class JsonHttpService extends AbstractCacheRetrofitSpiceService {

    /**
     * Chosen once at class load from the build type; the system property job.api.url points it
     * elsewhere.
     */
    private static final String serverUrl = System.getProperty("job.api.url",
            AppHelper.isProduction() ? "https://api.rabota.yandex.ru/1.0" : "https://api.rabota.test.vertis.yandex.ru/1.0/");

    @Nullable
    private static X509PinningTrustManager trustManager;

    @Override
    protected String getServerUrl() {
        return serverUrl;
    }

    @Override
    protected Class[] getRetrofitInterfaces() {
        return new Class[]{
                JobHTTPClient.class,
        };
    }

    public static void addPinningListener(PinningListener listener) {
        // With no trust manager the listener is dropped, so listeners added before a pinned client
        // exists are never registered.
        if (trustManager != null) {
            trustManager.addListener(listener);
        }
    }

    public static void removePinningListener(PinningListener listener) {
        if (trustManager != null) {
            trustManager.removeListener(listener);
        }
    }

    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {
        OkClient okClient = createOkClient();

        return new RestAdapter.Builder()
                .setRequestInterceptor(new JsonHttpService$YAInterceptor())
                .setEndpoint(getServerUrl())
                .setConverter(getConverter())
                .setClient(okClient);
    }

    public static OkClient createOkClient() {
        return createPinnedClient();
    }

    // Used when the pinned channel cannot be initialized
    private static OkClient createFallbackClient() {
        OkClient okClient;
        OkHttpClient client = new OkHttpClient();
        // One second becomes 1000 ms and is passed as the SSL handshake timeout; the null argument
        // means no SSL session cache.
        int mTimeout = (int) TimeUnit.SECONDS.toMillis(1L);
        client.setSslSocketFactory(SSLCertificateSocketFactory.getDefault(mTimeout, null));
        okClient = new OkClient(client);
        return okClient;
    }

    private static OkClient createPinnedClient() {
        OkClient okClient;
        final TrustConfiguration config = new TrustConfiguration(new JsonHttpService$JobUuidProvider());
        final NetworkOkHttpChannelBuilder okHttpBuilder = (NetworkOkHttpChannelBuilder) new NetworkOkHttpChannelBuilder(
                AppHelper.getAppContext()).setTrustConfiguration(config);
        final NetworkChannel<OkHttpClient> okHttpChannel = okHttpBuilder.build();

        // isReady() returns false when the channel failed to build; its error is logged before
        // falling back.
        if (okHttpChannel.isReady()) {
            trustManager = okHttpChannel.getTrustManager();
            okClient = new OkClient(okHttpChannel.getClient());
        } else {
            L.logException("okHttpChannel initialization exception", okHttpChannel.getError());

            okClient = createFallbackClient();
        }
        return okClient;
    }

    @Override
    protected NetworkStateChecker getNetworkStateChecker() {
        return new JsonHttpService$1(this);
    }

    public static <T> void execute(SpiceRequest<T> request, RequestListener<T> listener) {
        wrapRetryPolicy(request);
        getSpiceManager().execute(request, listener);
    }

    public static <T> void execute(SpiceRequest<T> request, String cacheKey, long cacheExpiryDuration,
                                   RequestListener<T> listener) {
        wrapRetryPolicy(request);
        getSpiceManager().execute(request, cacheKey, cacheExpiryDuration, listener);
    }

    public static <T> void wrapRetryPolicy(SpiceRequest<T> request) {
        RetryPolicy original = request.getRetryPolicy();
        // A null policy is left as it is, because the wrapper rejects null, and a policy that is
        // already wrapped is not wrapped again when a request is executed twice.
        if (original != null && !(original instanceof SSLErrorWrappingRetryPolicy)) {
            RetryPolicy wrapper = new SSLErrorWrappingRetryPolicy(original);
            request.setRetryPolicy(wrapper);
        }
    }

    private static SpiceManager getSpiceManager() {
        // The application context must implement SpiceHolder, otherwise this cast fails.
        return ((SpiceHolder) AppHelper.getAppContext()).getSpiceManager();
    }
}
