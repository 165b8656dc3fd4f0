/*
 * LRU cache of bitmaps bounded by total pixel-data bytes rather than by entry count.
 */
package com.yandex.auth.accounts;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapSizeCache extends LruCache {
    BitmapSizeCache() {
        // Capacity is 4194304 bytes (4 MiB); a 100x100 ARGB_8888 bitmap weighs 400 * 100 = 40000,
        // so about 104 fit.
        super(4194304);
    }

    @Override
    protected final int sizeOf(Object key, Object entry) {
        Bitmap value = (Bitmap) entry;
        return value.getRowBytes() * value.getHeight();
    }
}
