/*
 * Posts a device-info JSON body to the host's applications endpoint and turns the JSON reply into
 * a list of PromoApp through an injected parser. The constructor fixes the URL and query values,
 * getHeaders adds the client uuid, and CacheTtlJsonRequest calls parseBody both for fresh
 * responses and for a stale cached entry after a network error. setAppParser has to be called
 * before the request runs, because parseResponse dereferences appParser.
 */
package com.yandex.promolib.app;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AppsRequest extends CacheTtlJsonRequest<List<PromoApp>> {
    private final String uuid;
    private final String hostApplication;
    private final String locale;
    private final String platformName;
    private final String platformVersion;
    private PromoAppParser appParser;

    public AppsRequest(String host, String uuid, String params,
                       String packageName, String locale,
                       String platform, String platformVersion,
                       Response.Listener<List<PromoApp>> listener,
                       Response.ErrorListener errorListener) {
        // params becomes the request body, not query data; the query values come from buildParams
        // and are appended by the base class's getUrl.
        super(Method.POST,
                host + "/other_apps/v1/native/applications",
                params, listener, errorListener);

        this.uuid = uuid;
        this.hostApplication = packageName;
        this.locale = locale;
        this.platformName = platform;
        this.platformVersion = platformVersion;

        // Turns on both the four-week cache lifetime and the fallback to cached data when the
        // network fails.
        setUseTtl(true);
    }

    private List<PromoApp> parseResponse(Map<String, String> headers, byte[] data)
            throws ParseError {
        try {
            // Decodes with the charset from the Content-Type header, falling back to utf-8 when
            // the header names none.
            String jsonString = new String(
                    data,
                    HttpHeaderParser.parseCharset(headers, "utf-8"));
            JSONObject json = new JSONObject(jsonString);
            return appParser.parse(json);
        } catch (UnsupportedEncodingException e) {
            throw new ParseError(e);
        } catch (JSONException je) {
            throw new ParseError(je);
        }
    }

    @Override
    protected Map<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("host_application", hostApplication);
        params.put("locale", locale);
        params.put("platform_name", platformName);
        params.put("platform_version", platformVersion);
        return params;
    }

    public void setAppParser(PromoAppParser parser) {
        this.appParser = parser;
    }

    @Override
    protected List<PromoApp> parseBody(Map<String, String> headers, byte[] data)
            throws ParseError {
        return parseResponse(headers, data);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A missing or empty uuid aborts the request with an auth failure, which reaches the error
        // listener instead of sending a request without the identity header.
        if (TextUtils.isEmpty(uuid)) {
            throw new AuthFailureError("empty uuid");
        }
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("X-YaUuid", uuid);
        return result;
    }

}
