/*
 * Query sanitizer that accepts any parameter name, keeps every value character except whitespace,
 * and percent-decodes the whole URL before parsing it.
 */
package com.yandex.auth.accounts;

import android.net.UrlQuerySanitizer;

import com.yandex.auth.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DecodingUrlQuerySanitizer extends UrlQuerySanitizer {
    static {
        CommonUtils.getClassTag(DecodingUrlQuerySanitizer.class);
    }

    public DecodingUrlQuerySanitizer() {
        setUnregisteredParameterValueSanitizer(getAllButWhitespaceLegal());
        setAllowUnregisteredParamaters(true);
    }

    @Override
    public void parseUrl(String url) {
        try {
            // Decoding first turns encoded separators into real ones: "?a=1%26b%3D2" becomes
            // "?a=1&b=2" and yields two parameters.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        super.parseUrl(url);
    }
}
