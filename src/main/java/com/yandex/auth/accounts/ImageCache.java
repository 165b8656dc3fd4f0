/*
 * Process-wide bitmap cache keyed by URL and backed by a byte-bounded BitmapSizeCache, created
 * lazily as one shared instance.
 */
package com.yandex.auth.accounts;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.yandex.auth.ui.providers.ThemeProvider;

public final class ImageCache {
    private static final Object lock = new Object();
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile ImageCache sInstance;
    public ThemeProvider avatarProvider;
    private LruCache<String, Bitmap> cache = new BitmapSizeCache();

    public static ImageCache getInstance() {
        if (sInstance == null) {
            synchronized (lock) {
                if (sInstance == null) {
                    sInstance = new ImageCache();
                }
            }
        }
        return sInstance;
    }

    public final void put(String url, Bitmap bitmap) {
        this.cache.put(url, bitmap);
    }

    /**
     * A null URL returns null here because LruCache rejects null keys with an exception.
     */
    public final Bitmap get(String url) {
        return url == null ? null : this.cache.get(url);
    }
}
