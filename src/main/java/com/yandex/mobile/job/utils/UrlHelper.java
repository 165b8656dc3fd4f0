/*
 * Parses a URL string and supplies the http scheme when the string has none.
 */
package com.yandex.mobile.job.utils;

import android.net.Uri;

public abstract class UrlHelper {

    public static Uri parseUrl(String url) {
        Uri parse = Uri.parse(url);
        if (parse.getScheme() == null) {
            parse = parse.getAuthority() == null
                    ? Uri.parse("http://" + url)
                    : parse.buildUpon().scheme("http").build();
        }
        return parse;
    }
}
