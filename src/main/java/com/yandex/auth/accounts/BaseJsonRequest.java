/*
 * Base for Volley requests that send form-encoded bodies and parse JSON replies. On the network
 * side, the body is decoded into a JSONObject and handed to the subclass's parseResponse. On
 * delivery, the parsed value goes to the stored listener. Charset and JSON errors become a
 * ParseError.
 */
package com.yandex.auth.accounts;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonRequest<T> extends BaseVolleyRequest<T> {
    private static final String CONTENT_TYPE;
    private final Response.Listener<T> listener;

    protected abstract Response<T> parseResponse(JSONObject jSONObject) throws JSONException;

    static {
        Object[] formatArgs = new Object[]{"utf-8"};
        // Built once when the class loads: form url-encoded with the utf-8 charset.
        CONTENT_TYPE = String.format("application/x-www-form-urlencoded; charset=%s", formatArgs);
    }

    public BaseJsonRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Method -1 is Volley's deprecated GET-or-POST choice, which depends on whether a POST
        // body is supplied.
        this(-1, url, listener, errorListener);
    }

    public BaseJsonRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public BaseJsonRequest(String url, SocialResponseListener<T> socialResponseListener) {
        // Method 1 is POST; the one social listener serves as both the success and the error
        // listener.
        super(1, url, socialResponseListener);
        this.listener = socialResponseListener;
    }

    @Override
    protected void deliverResponse(T t) {
        this.listener.onResponse(t);
    }

    @Override
    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // The charset comes from the Content-Type header; failing that, the Content-Encoding
            // header value is tried, and utf-8 is the last fallback; an unknown name throws
            // UnsupportedEncodingException, caught below.
            String charset = HttpHeaderParser.parseCharset(networkResponse.headers, null);
            if (charset == null) {
                charset = networkResponse.headers.get("Content-Encoding");
                if (charset == null) {
                    charset = "utf-8";
                }
            }
            return parseResponse(new JSONObject(new String(networkResponse.data, charset)));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e2) {
            return Response.error(new ParseError(e2));
        }
    }
}
