/*
 * Describes one HTTP call: a fixed method and URL, a retry policy that supplies the current
 * timeout, optional listeners for a parsed result or an error, and an optional form body.
 * Subclasses shape the call by overriding getParams, getParamsEncoding or getHeaders, and must
 * implement parseNetworkResponse to turn raw response bytes into T. The body and its content type
 * both read getParamsEncoding, so overriding the encoding changes both, and the legacy getters
 * only forward to the current ones.
 */
package com.yandex.sslpinning.core.tinynet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {
    private final int method;
    private final String url;
    private RetryPolicy retryPolicy;
    /**
     * Volatile so a listener set on one thread is visible to another thread that reads it.
     */
    private volatile Listener<T> listener;
    private volatile ErrorListener errorListener;

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    public Request(int method, String url) {
        this.method = method;
        this.url = url;

        // Each request starts with the default policy (2500 ms, one retry, multiplier 1.0), so
        // getTimeoutMs has a policy to read unless a caller later sets null.
        setRetryPolicy(new RetryPolicy());
    }

    public int getMethod() {
        return this.method;
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public String getUrl() {
        return this.url;
    }

    protected Listener<T> getListener() {
        return this.listener;
    }

    protected void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    protected ErrorListener getErrorListener() {
        return this.errorListener;
    }

    protected void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    @Deprecated
    protected Map<String, String> getLegacyParams() {
        return getParams();
    }

    @Deprecated
    protected String getLegacyParamsEncoding() {
        return getParamsEncoding();
    }


    @Deprecated
    public String getLegacyBodyContentType() {
        return getBodyContentType();
    }

    @Deprecated
    public byte[] getLegacyBody() {
        // Follows the same rules as getBody through the legacy hooks, which by default resolve to
        // getParams and getParamsEncoding.
        Map<String, String> params = getLegacyParams();
        if (params != null && params.size() > 0) {
            return encodeParams(params, getLegacyParamsEncoding());
        }
        return null;
    }

    protected Map<String, String> getParams() {
        return null;
    }

    protected String getParamsEncoding() {
        return "UTF-8";
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /**
     * Returns null, meaning no body, when getParams gives null or an empty map.
     */
    public byte[] getBody() {
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            return encodeParams(params, getParamsEncoding());
        }
        return null;
    }

    /**
     * Joins URL-encoded key=value pairs in map iteration order and leaves a trailing '&', so {a=1,
     * b=x y} becomes "a=1&b=x+y&". An unknown charset name surfaces as an unchecked
     * RuntimeException.
     */
    private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    protected abstract T parseNetworkResponse(NetworkResponse response) throws NetworkError;

    /**
     * The policy's timeout grows on each retry call, so later attempts get longer timeouts.
     */
    public final int getTimeoutMs() {
        return retryPolicy.getCurrentTimeout();
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(NetworkError error);
    }
}
