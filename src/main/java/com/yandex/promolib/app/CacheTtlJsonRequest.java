/*
 * Base JSON request that stretches cache lifetime and, on a network failure, can serve the last
 * cached body instead of an error. Subclasses supply parseBody and query values from buildParams,
 * and getUrl appends those values on each call. parseNetworkResponse overrides the cache lifetime,
 * parseNetworkError parses the cached entry into cachedResponse, and deliverError then chooses
 * between that cached value and the real error.
 */
package com.yandex.promolib.app;

import android.net.Uri;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.util.Collections;
import java.util.Map;

abstract class CacheTtlJsonRequest<T> extends JsonRequest<T> {

    private T deliveredResponse;
    private T cachedResponse;
    /**
     * Both flags are switched together by setUseTtl and start off, so a subclass that never calls
     * it behaves like a plain JsonRequest.
     */
    private boolean useTtl = false;
    private boolean useCachedOnError = false;
    private long ttlMillis = 28L * 24 * 60 * 60 * 1000; // 4 weeks

    public CacheTtlJsonRequest(int method, String url, String requestBody,
                                 Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    private String appendParams(String url, Map<String, String> newParams) {
        Uri.Builder uri = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : newParams.entrySet()) {
            // The builder URL-encodes each value; with host_application=a and locale=en-US the URL
            // gains ?host_application=a&locale=en-US, in the map's iteration order.
            uri.appendQueryParameter(param.getKey(), param.getValue());
        }
        return uri.build().toString();
    }

    protected Map<String, String> buildParams() {
        return Collections.emptyMap();
    }

    public void setUseTtl(boolean value) {
        useTtl = value;
        useCachedOnError = value;
    }

    abstract protected T parseBody(Map<String, String> headers, byte[] data)
            throws ParseError;

    @Override
    public void deliverError(VolleyError error) {
        // Once a response has been marked delivered the error is dropped; a cached value equal to
        // the one already delivered would only repeat it, so the real error goes out instead.
        if (!hasHadResponseDelivered()) {
            if (cachedResponse == null || cachedResponse.equals(deliveredResponse)) {
                super.deliverError(error);
            } else {
                deliverResponse(cachedResponse);
            }
        }
    }

    @Override
    protected void deliverResponse(T response) {
        super.deliverResponse(response);
        deliveredResponse = response;
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        return appendParams(url, buildParams());
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        Cache.Entry cache = getCacheEntry();
        // A cached body that fails to parse leaves cachedResponse as it was, so deliverError may
        // fall back to the real error.
        if (useCachedOnError && cache != null) { // cached response may be used
            try {
                cachedResponse = parseBody(cache.responseHeaders, cache.data);
            } catch (ParseError e) {
                // leave cached data unparsed if error occurs
            }
        }
        return volleyError;
    }

    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            Cache.Entry cache = HttpHeaderParser.parseCacheHeaders(response);
            if (useTtl && cache != null) {
                // The cache lifetime becomes now plus four weeks, whatever expiry the server sent;
                // a null entry means the response is not cached at all.
                cache.ttl = System.currentTimeMillis() + ttlMillis;
            }
            result = Response.success(parseBody(response.headers, response.data), cache);
        } catch (ParseError e) {
            result = Response.error(e);
        }
        return result;
    }

}
