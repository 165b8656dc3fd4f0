/*
 * Base for the app's Volley requests: it adds a User-Agent header to every request and appends the
 * shared app statistics parameters to the URL the first time Volley asks for it.
 */
package com.yandex.auth.accounts;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.yandex.auth.analytics.StatisticsParams;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseVolleyRequest<T> extends Request<T> {
    private String cachedUrl;
    public Map<String, String> headers = new HashMap<>();
    public final String baseUrl;

    public BaseVolleyRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
        baseUrl = url;
        headers.put("User-Agent", UserAgentProvider.getUserAgent());
    }

    @Override
    public String getUrl() {
        // The URL is built once and cached, so parameters changed after the first getUrl call
        // never reach this request; baseUrl keeps the original without them.
        if (cachedUrl == null) {
            Uri.Builder buildUpon = Uri.parse(baseUrl).buildUpon();
            Map<String, String> appParams = StatisticsParams.getAppParams();
            if (appParams != null) {
                for (Map.Entry<String, String> entry : appParams.entrySet()) {
                    buildUpon.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            cachedUrl = buildUpon.build().toString();
        }
        return cachedUrl;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }
}
