/*
 * Builds content URIs under the entity authority, either from a path or from a lowercased class
 * simple name; for example, a class named Offer gives a URI ending in /offer.
 */
package com.yandex.mobile.job.utils;

import android.net.Uri;

public class AuthorityHelper {

    public static Uri buildUri(String uri) {
        return Uri.parse("content://" + buildEntityAuthority(uri));
    }

    /**
     * The argument is appended as the path after the entity authority, without a scheme.
     */
    public static String buildEntityAuthority(String uri) {
        return "com.yandex.mobile.job.entity/" + uri;
    }

    public static String getAuthority() {
        return "com.yandex.mobile.job";
    }

    public static Uri uriForClass(Class clazz) {
        return buildUri(clazz.getSimpleName().toLowerCase());
    }
}
