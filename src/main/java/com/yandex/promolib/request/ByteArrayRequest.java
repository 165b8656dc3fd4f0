/*
 * GET request that passes the raw response body bytes to the listener unchanged, together with a
 * cache entry built from the response headers.
 */
package com.yandex.promolib.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

public class ByteArrayRequest extends BaseRequest<byte[]> {

    public ByteArrayRequest(String url, Listener<byte[]> listener, ErrorListener errorListener) {
        super(url, Method.GET, listener, errorListener);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

}
