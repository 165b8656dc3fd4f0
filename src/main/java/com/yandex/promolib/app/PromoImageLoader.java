package com.yandex.promolib.app;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * ImageLoader whose requests decode to RGB_565 and keep a four-week cache lifetime.
 */
class PromoImageLoader extends ImageLoader {

    public PromoImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }

    @Override
    protected Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight,
                                               ImageView.ScaleType scaleType, final String cacheKey) {
        return new PromoImageRequest(requestUrl,
                new ImageResponseListener(this, cacheKey),
                maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565,
                new ImageErrorListener(this, cacheKey));
    }

}
