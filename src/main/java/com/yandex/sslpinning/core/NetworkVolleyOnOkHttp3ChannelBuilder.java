/*
 * Builds a Volley queue whose transport is an OkHttp3Stack, given the prepared socket factory, the
 * pinning trust manager and the optional interceptor.
 */
package com.yandex.sslpinning.core;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import okhttp3.Interceptor;

public class NetworkVolleyOnOkHttp3ChannelBuilder extends NetworkChannelBuilder<RequestQueue> {
    /**
     * Read only when createClient runs, so it must be set before build to take effect.
     */
    private Interceptor interceptor;

    public NetworkVolleyOnOkHttp3ChannelBuilder(Context context) {
        super(context);
    }

    /** An application interceptor for every request of the queue; may be null. */
    public NetworkVolleyOnOkHttp3ChannelBuilder setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    @Override
    RequestQueue createClient(NetworkChannelParams params) {
        OkHttp3Stack stack = new OkHttp3Stack(params.sslContext.getSocketFactory(), params.trustManager, interceptor, null);
        return Volley.newRequestQueue(context, stack);
    }
}
