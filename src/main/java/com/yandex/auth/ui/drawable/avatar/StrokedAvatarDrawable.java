/*
 * Draws the avatar inside a progress ring. A stroked arc starts at the top and sweeps clockwise by
 * strokeProgress degrees, or draws a full circle while indeterminate is set. The stroke width, the
 * stroke color and the extra avatar inset are read from resources once, in the constructor.
 */
package com.yandex.auth.ui.drawable.avatar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import com.yandex.auth.R;

@TargetApi(11)
public class StrokedAvatarDrawable extends AvatarDrawable {
    public boolean indeterminate = false;
    private float strokeProgress = 0;
    private final Rect avatarBounds = new Rect();
    private final RectF strokeRect = new RectF();
    private int strokeWidth;
    private int strokeColor;
    private int avatarOffset;

    public StrokedAvatarDrawable(Context context, String url) {
        super(context, url);

        Resources resources = context.getResources();
        strokeWidth = resources.getDimensionPixelOffset(R.dimen.am_avatar_switcher_stroke_width);
        strokeColor = resources.getColor(R.color.am_yellow_yandex);
        avatarOffset = resources.getDimensionPixelOffset(R.dimen.am_account_avatar_offset);
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        strokeRect.set(bounds);
        // A stroke is centred on its path, so insetting by half the width keeps the ring inside
        // the bounds; for 100x100 bounds and width 4, the arc runs on 2..98.
        strokeRect.inset(strokeWidth / 2f, strokeWidth / 2f);

        avatarBounds.set(bounds);
        // The avatar sits inside the full stroke width (4..96 in the same example), then shrinks
        // further by avatarOffset before it is drawn.
        avatarBounds.inset(strokeWidth, strokeWidth);

        paint.reset();
        paint.setFilterBitmap(false);
        paint.setAntiAlias(true);

        if (indeterminate || strokeProgress > 0) {
            float progress = indeterminate ? 360f : strokeProgress;
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawArc(strokeRect, -90f, progress, false, paint);
        }

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.DST_OVER);

        paint.reset();

        avatarBounds.inset(avatarOffset, avatarOffset);
        super.drawAvatar(canvas, avatarBounds);
    }

    /**
     * The value is the sweep angle in degrees; 0 hides the ring unless indeterminate is set.
     */
    public void setStrokeProgress(float progress) {
        strokeProgress = progress;
        invalidateSelf();
    }

}
