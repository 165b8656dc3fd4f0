/*
 * Forwards a failed image request to the PromoImageLoader under the cache key it was created with,
 * so the loader can fail the requests waiting on that key.
 */
package com.yandex.promolib.app;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ImageErrorListener implements Response.ErrorListener {
    final PromoImageLoader imageLoader;
    final String url;

    ImageErrorListener(PromoImageLoader imageLoader, String url) {
        this.imageLoader = imageLoader;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        imageLoader.onGetImageError(url, error);
    }
}
