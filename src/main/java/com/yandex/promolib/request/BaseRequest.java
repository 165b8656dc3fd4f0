/*
 * Base for Volley requests. It keeps the success listener and hands parsed results to it, sets one
 * retry policy and sends a User-Agent header. Each subclass only has to supply
 * parseNetworkResponse.
 */
package com.yandex.promolib.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.yandex.promolib.util.NetworkHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest<T> extends Request<T> {

    private final Listener<T> listener;

    public BaseRequest(String url, int method, Listener<T> listener, ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        // The timeout starts at 15000 ms with up to 3 retries; a backoff of 2.0 grows it to 15000
        // + 15000 × 2 = 45000 ms for the first retry, then 135000 ms.
        setRetryPolicy(new DefaultRetryPolicy(15000, 3, 2.0f));
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on every call, and User-Agent is its only header.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", NetworkHelper.getUserAgent());
        return headers;
    }

}
