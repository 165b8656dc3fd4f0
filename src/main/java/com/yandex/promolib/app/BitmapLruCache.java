/*
 * Volley image cache backed by an LRU map keyed by URL, whose capacity is counted in bytes of
 * pixel data.
 */
package com.yandex.promolib.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;

import com.android.volley.toolbox.ImageLoader;

class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    public static int getScreenCacheSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Width times height, times 4, divided by 4; a 1080 by 1920 screen gives 2,073,600.
        final int screenBytes = displayMetrics.widthPixels * displayMetrics.heightPixels * 4 / 4;
        return screenBytes;
    }

    protected int sizeOfBitmap(String key, Bitmap bitmap) {
        // Counts the bytes the bitmap holds as row stride times rows, so an image 50 rows high
        // with 200-byte rows counts 10,000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return sizeOfBitmap(key, bitmap);
    }
}
