/*
 * Volley ImageLoader that swaps in PromoImageRequest for every image fetch, decoding to RGB_565
 * and routing results through this package's listener classes back into the loader's own success
 * and error callbacks.
 */
package com.yandex.promolib.app;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class PromoImageLoader extends ImageLoader {

    public PromoImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }

    @Override
    protected Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight,
                                               ImageView.ScaleType scaleType, final String cacheKey) {
        // RGB_565 stores two bytes per pixel instead of four, halving the bitmap bytes the cache
        // counts; the listeners carry cacheKey, not the request URL.
        return new PromoImageRequest(requestUrl,
                new ImageResponseListener(this, cacheKey),
                maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565,
                new ImageErrorListener(this, cacheKey));
    }

    // Widened to public so that the listeners of this package can deliver results.
    @Override
    public void onGetImageSuccess(String cacheKey, Bitmap response) {
        super.onGetImageSuccess(cacheKey, response);
    }

    @Override
    public void onGetImageError(String cacheKey, VolleyError error) {
        super.onGetImageError(cacheKey, error);
    }

}
