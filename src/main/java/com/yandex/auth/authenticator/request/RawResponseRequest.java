/*
 * POST request with caching off that hands the raw NetworkResponse to a listener assigned after
 * construction.
 */
package com.yandex.auth.authenticator.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.yandex.auth.accounts.BaseVolleyRequest;

public final class RawResponseRequest extends BaseVolleyRequest<NetworkResponse> {
    /**
     * Must be set before the response is delivered, because deliverResponse calls it without a
     * null check.
     */
    public Response.Listener<NetworkResponse> listener;

    public RawResponseRequest(String requestUrl, Response.ErrorListener errorListener) {
        super(Method.POST, requestUrl, errorListener);
        setShouldCache(false);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // No parsing is done; the null cache entry keeps the reply out of Volley's cache.
        return Response.success(response, null);
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }
}
