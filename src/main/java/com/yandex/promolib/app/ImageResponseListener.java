/*
 * Hands a decoded bitmap back to the PromoImageLoader under its cache key; onResponse goes through
 * deliverBitmap, and the loader then caches the bitmap and completes the requests waiting on it.
 */
package com.yandex.promolib.app;

import android.graphics.Bitmap;

import com.android.volley.Response;

class ImageResponseListener implements Response.Listener<Bitmap> {
    final PromoImageLoader imageLoader;
    final String url;

    ImageResponseListener(PromoImageLoader imageLoader, String url) {
        this.imageLoader = imageLoader;
        this.url = url;
    }

    public void deliverBitmap(Bitmap response) {
        imageLoader.onGetImageSuccess(url, response);
    }

    @Override
    public void onResponse(Bitmap response) {
        deliverBitmap(response);
    }
}
