/*
 * Image request whose cache entries stay fresh for four weeks from download, whatever expiry the
 * server sends.
 */
package com.yandex.promolib.app;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

class PromoImageRequest extends ImageRequest {

    public PromoImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                             ImageView.ScaleType scaleType, Bitmap.Config decodeConfig,
                             Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, scaleType, decodeConfig, errorListener);
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        Response<Bitmap> result = super.parseNetworkResponse(response);
        // A result without a cache entry, such as a failed decode, is returned unchanged and
        // Volley does not cache it.
        if (result.cacheEntry != null) { // update ttl
            long ttlMillis = 28L * 24 * 60 * 60 * 1000; // 4 weeks
            result.cacheEntry.ttl = System.currentTimeMillis() + ttlMillis;
        }
        return result;
    }

}
