/*
 * Pattern callback that finishes the web view activity with RESULT_OK and the reached URL. When
 * the activity was opened to fetch a cookie, it also adds that page's session cookie and host.
 */
package com.yandex.auth;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;

import com.yandex.auth.util.PatternCallback;

/**
 * Closes the web view with the page reached as "ret_path"; when fetching a cookie, also the
 * session id cookie of that page and its host ("session_id", "host").
 */
final class SuccessListener implements PatternCallback {
    private final WebViewActivity activity;

    SuccessListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMatch(String url) {
        Intent data = new Intent();
        data.putExtra("ret_path", url);
        if (activity.requestType == WebViewActivity.RequestType.FETCH_COOKIE) {
            // CookieManager gives the cookie header for that URL, which findSessionId then parses.
            data.putExtra("session_id", findSessionId(CookieManager.getInstance().getCookie(url)));
            data.putExtra("host", Uri.parse(url).getHost());
        }
        activity.setResult(WebViewActivity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * The value of the cookie named session_id (in any case) in a "name=value; ..." header, or null.
     */
    private static String findSessionId(String cookies) {
        if (cookies == null) {
            return null;
        }
        // "a=1; Session_id=abc" splits into "a=1" and " Session_id=abc". In the second part eq is
        // 11, the trimmed name matches ignoring case, and the result is "abc".
        for (String cookie : cookies.split(";")) {
            int eq = cookie.indexOf('=');
            // eq > 0 skips parts that have no '=' or an empty name, and the first match wins.
            if (eq > 0 && cookie.substring(0, eq).trim().equalsIgnoreCase("session_id")) {
                return cookie.substring(eq + 1).trim();
            }
        }
        return null;
    }
}
