/*
 * Makes a fresh OkHttpClient on each build; only the SSL socket factory is changed, and every
 * other setting keeps OkHttp's default.
 */
package com.yandex.sslpinning.core;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

public class NetworkOkHttpChannelBuilder extends NetworkChannelBuilder<OkHttpClient> {

    public NetworkOkHttpChannelBuilder(Context context) {
        super(context);
    }

    @Override
    OkHttpClient createClient(NetworkChannelParams params) {
        OkHttpClient client = new OkHttpClient();
        client.setSslSocketFactory(params.sslContext.getSocketFactory());
        return client;
    }
}
