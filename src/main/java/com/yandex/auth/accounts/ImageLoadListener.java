/*
 * Handles a Volley image response for one avatar: it masks the bitmap with the placeholder's shape
 * when a placeholder is given, stores the result in the image cache under the request URL, then
 * gives it to the avatar drawable and redraws it. Errors are ignored.
 */
package com.yandex.auth.accounts;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yandex.auth.ui.drawable.avatar.AvatarDrawable;
import com.yandex.auth.util.BitmapMaskUtils;

import java.lang.ref.WeakReference;

public final class ImageLoadListener implements Response.ErrorListener, Response.Listener {
    private ImageCache imageCache;
    private AvatarHolder holder;
    private BitmapDrawable placeholder;
    private String url;

    @Override
    public final void onErrorResponse(VolleyError error) {
    }

    public ImageLoadListener(ImageCache imageCache, String url, BitmapDrawable placeholder, AvatarHolder holder) {
        this.imageCache = imageCache;
        this.url = url;
        this.holder = holder;
        this.placeholder = placeholder;
    }

    @Override
    public final void onResponse(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        if (this.placeholder != null) {
            bitmap = BitmapMaskUtils.maskBitmap(bitmap, this.placeholder);
        }
        // The masked bitmap, not the raw one, is cached, so later cache hits need no masking.
        this.imageCache.put(this.url, bitmap);
        if (this.holder != null) {
            AvatarHolder avatarHolder = this.holder;
            // The drawable gets only a weak reference while the cache holds the strong one, so
            // once the entry is evicted the drawable's bitmap may be collected.
            AvatarDrawable.setBitmapRef(avatarHolder.avatar, new WeakReference<>(bitmap));
            // invalidateSelf asks the drawable's callback to redraw it with the new bitmap.
            avatarHolder.avatar.invalidateSelf();
        }
    }
}
