/*
 * Draws an account avatar bitmap stretched to the given bounds, taking it first from a weakly held
 * bitmap, then from the shared ImageCache under its URL, and otherwise from a per-theme
 * placeholder decoded from resources and put into the cache. While both the weak bitmap and the
 * cached URL entry are missing and a URL is set, each draw queues a Volley ImageRequest. Its
 * listener gets the cache, the URL, the shared mask and an AvatarHolder built around this
 * drawable. Subclasses call drawAvatar with their own bounds.
 */
package com.yandex.auth.ui.drawable.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.android.volley.toolbox.ImageRequest;
import com.yandex.auth.R;
import com.yandex.auth.accounts.AvatarHolder;
import com.yandex.auth.accounts.ImageCache;
import com.yandex.auth.accounts.ImageLoadListener;
import com.yandex.auth.accounts.UserAgentProvider;

import java.lang.ref.WeakReference;

public class AvatarDrawable extends Drawable {
    private Context context;
    private String url;
    private AvatarHolder loadCallback;
    protected final Paint paint = new Paint();
    /**
     * Held weakly, so the bitmap can be reclaimed; once it is cleared, drawAvatar falls back to
     * the cache and then to the placeholder.
     */
    private WeakReference<Bitmap> bitmapRef;
    /**
     * Static, so it is loaded once, from the first instance's context, and then shared by every
     * instance.
     */
    private static BitmapDrawable maskDrawable;

    /**
     * Static setter that replaces the drawable's bitmap reference and returns that same reference;
     * it does not invalidate the drawable.
     */
    public static WeakReference<Bitmap> setBitmapRef(AvatarDrawable drawable, WeakReference<Bitmap> bitmapRef) {
        drawable.bitmapRef = bitmapRef;
        return bitmapRef;
    }

    public AvatarDrawable(Context context, String url) {
        loadCallback = new AvatarHolder(this);

        this.context = context;
        this.url = url;

        if (maskDrawable == null) {
            maskDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.am_ic_avatar_mask);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        drawAvatar(canvas, this.getBounds());
    }

    protected final void drawAvatar(Canvas canvas, Rect bounds) {
        Bitmap bitmap = bitmapRef != null ? bitmapRef.get() : null;

        if (bitmap == null) {
            ImageCache cache = ImageCache.getInstance();
            int placeholderRes = R.drawable.am_ic_avatar_empty;
            bitmap = cache.get(url);
            if (bitmap == null) {
                // Placeholder bitmaps are cached per theme
                String placeholderKey = String.valueOf(placeholderRes);
                // The key is the placeholder id as a decimal string, plus an underscore and the
                // theme's string form when a provider is set, so each theme caches its own
                // placeholder.
                if (cache.avatarProvider != null) {
                    placeholderKey = placeholderKey + "_" + cache.avatarProvider.getTheme().toString();
                }
                bitmap = cache.get(placeholderKey);
                if (bitmap == null) {
                    // With a provider, the placeholder id is mapped to its themed variant before
                    // decoding; without one, the base resource is decoded.
                    int resId = cache.avatarProvider != null
                            ? cache.avatarProvider.resolveStyleId(placeholderRes)
                            : placeholderRes;
                    bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                    cache.put(placeholderKey, bitmap);
                }
                if (url != null) {
                    ImageLoadListener listener = new ImageLoadListener(cache, url, maskDrawable, loadCallback);
                    // The same listener receives both the bitmap and any error; zero maximum width
                    // and height ask Volley not to scale the image down.
                    ImageRequest request = new ImageRequest(url, listener, 0, 0, null, null, listener);
                    UserAgentProvider.getRequestQueue().add(request);
                }
            }
        }

        paint.reset();
        paint.setFilterBitmap(false);
        paint.setAntiAlias(true);

        if (bitmap != null) {
            paint.setAlpha(0xFF);
            canvas.drawBitmap(bitmap, null, bounds, paint);
        }

        paint.setXfermode(null);
        maskDrawable.getPaint().setXfermode(null);
        paint.reset();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
