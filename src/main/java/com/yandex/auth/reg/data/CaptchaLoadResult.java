/*
 * Reads a captcha reply's key and image URL. Parsing does not set bitmap.
 */
package com.yandex.auth.reg.data;

import android.graphics.Bitmap;

import org.json.JSONException;

/**
 * A new captcha: its "key", the "image_url" to fetch (kept in rawBody) and the fetched image.
 */
public final class CaptchaLoadResult extends ApiResponse {
    public String key;
    public String rawBody;
    public Bitmap bitmap;

    @Override
    protected final void onParsed() throws JSONException {
        key = json.getString("key");
        // Despite its name, rawBody holds the image URL, not the reply body. Both fields are
        // required, since getString throws when a key is absent.
        rawBody = json.getString("image_url");
    }
}
