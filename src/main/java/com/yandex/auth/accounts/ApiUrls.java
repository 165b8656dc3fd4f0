/*
 * Builds the broker URLs used for account and social login. A factory method picks the production
 * or test base URL by affinity, sets the consumer to the app's package name and takes the return
 * path from a resource. buildUri then appends a path segment and the query parameters to that
 * base.
 */
package com.yandex.auth.accounts;

import android.content.Context;
import android.net.Uri;

import com.yandex.auth.AmTypes$Affinity;
import com.yandex.auth.R;
import com.yandex.auth.util.AppContext;

import java.util.HashMap;
import java.util.Map;

public final class ApiUrls {
    private final String baseUrl;
    private final String consumer;
    private final String provider;
    private final String returnPath;

    private ApiUrls(String baseUrl, String consumer, String provider, String returnPath) {
        this.baseUrl = baseUrl;
        this.consumer = consumer;
        this.provider = provider;
        this.returnPath = returnPath;
    }

    /**
     * Returns a fresh map on each call, so callers may change entries before passing it to
     * buildUri; place and display are always query and touch.
     */
    public final Map<String, String> getParams() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("consumer", this.consumer);
        hashMap.put("place", "query");
        hashMap.put("provider", this.provider);
        hashMap.put("retpath", this.returnPath);
        hashMap.put("display", "touch");
        return hashMap;
    }

    public final Uri.Builder buildUri(String path) {
        return buildUri(path, getParams());
    }

    /**
     * The path is appended as one segment after the base path; parameters follow the map's
     * iteration order, which for a HashMap is unspecified.
     */
    public final Uri.Builder buildUri(String path, Map<String, String> map) {
        Uri.Builder buildUpon = Uri.parse(this.baseUrl).buildUpon();
        buildUpon.appendPath(path);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            buildUpon.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return buildUpon;
    }

    public static ApiUrls forAccount(String provider, AmTypes$Affinity amTypes$Affinity) {
        Context context = AppContext.get();
        // Only TEST selects the test broker; null and every other affinity get the production URL.
        String string = (amTypes$Affinity == null || amTypes$Affinity != AmTypes$Affinity.TEST) ? url(context, R.string.broker_url) : url(context, R.string.broker_url_test);
        return create(context, string, provider);
    }

    public static ApiUrls forSocial(String provider, AmTypes$Affinity amTypes$Affinity) {
        Context context = AppContext.get();
        String string = (amTypes$Affinity == null || amTypes$Affinity != AmTypes$Affinity.TEST) ? url(context, R.string.social_base_url) : url(context, R.string.social_base_url_testing);
        // The social base URL gets a broker2 segment appended before the usual parameters are
        // built onto it.
        return create(context, string + "/broker2", provider);
    }

    private static ApiUrls create(Context context, String baseUrl, String provider) {
        return new ApiUrls(baseUrl, context.getPackageName(), provider, url(context, R.string.social_retpath));
    }

    /**
     * A URL string resource; the system property com.yandex.auth.social_host, when set, replaces its
     * host, as com.yandex.auth.oauth_host does the token host's.
     */
    public static String url(Context context, int resId) {
        String host = System.getProperty("com.yandex.auth.social_host");
        String url = context.getString(resId);
        // encodedAuthority replaces the whole authority, including any port given in the property
        // value, while the scheme, path and query of the resource stay unchanged.
        return host == null ? url : Uri.parse(url).buildUpon().encodedAuthority(host).build().toString();
    }
}
