/*
 * Builds a Volley queue over HurlStack with the prepared socket factory. The null first argument
 * means request URLs are not rewritten. Volley.newRequestQueue starts the queue before returning
 * it.
 */
package com.yandex.sslpinning.core;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

public class NetworkVolleyChannelBuilder extends NetworkChannelBuilder<RequestQueue> {

    public NetworkVolleyChannelBuilder(Context context) {
        super(context);
    }

    @Override
    RequestQueue createClient(NetworkChannelParams params) {
        return Volley.newRequestQueue(context, new HurlStack(null, params.sslContext.getSocketFactory()));
    }
}
