/*
 * Opens Play Store pages through ACTION_VIEW intents, starting an activity only when AppHelper
 * reports that the intent can be resolved. The app page tries the market scheme first and falls
 * back to a web store address built from getWebBaseUriBuilder; the developer page has no fallback.
 */
package com.yandex.mobile.job.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class MarketHelper {

    public static void openDeveloperPage(Context context) {
        openDeveloperStorePage(context);
    }

    public static void openDeveloperStorePage(Context context) {
        Intent send = new Intent(Intent.ACTION_VIEW);
        send.setData(getDeveloperUri());
        // If nothing resolves the developer URI, the call does nothing.
        if (AppHelper.canResolveIntent(send)) {
            ActivityHelper.startActivity(context, send);
        }
    }

    public static void openAppPage(Context context, String packageName) {
        Intent send = new Intent(Intent.ACTION_VIEW);
        send.setData(getMarketUri(packageName));
        if (AppHelper.canResolveIntent(send)) {
            ActivityHelper.startActivity(context, send);
        } else {
            // The same intent is reused with only its data swapped, so when no app takes the
            // market URI the web store path apps/details is tried instead; if neither resolves,
            // nothing is opened.
            send.setData(getWebMarketUri(packageName));
            if (AppHelper.canResolveIntent(send)) {
                ActivityHelper.startActivity(context, send);
            }
        }
    }

    public static Uri getDeveloperUri() {
        return Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
    }

    public static Uri getMarketUri(String packageName) {
        // The package name is concatenated here as is, while getWebMarketUri passes it through
        // appendQueryParameter, which encodes it.
        return Uri.parse("market://details?id=" + packageName);
    }

    public static Uri getWebMarketUri(String packageName) {
        return getWebBaseUriBuilder()
                .appendEncodedPath("apps/details")
                .appendQueryParameter("id", packageName)
                .build();
    }

    public static Uri.Builder getWebBaseUriBuilder() {
        // Every web store link starts from the http scheme and the /store path; callers append
        // further path segments to this builder.
        return new Uri.Builder()
                .scheme("http")
                .authority("play.google.com")
                .encodedPath("/store");
    }

}
