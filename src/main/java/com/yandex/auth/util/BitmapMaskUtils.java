/*
 * Cuts a mask shape out of a bitmap. The mask is drawn first with SRC, then the source is drawn
 * over it with SRC_OUT, so the same-size ARGB_8888 result keeps source pixels only where the mask
 * is transparent.
 */
package com.yandex.auth.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;

public final class BitmapMaskUtils {

	private static Paint paint = new Paint();
	private static final PorterDuffXfermode srcMode = new PorterDuffXfermode(
			PorterDuff.Mode.SRC);
	private static final PorterDuffXfermode srcOutMode = new PorterDuffXfermode(
			PorterDuff.Mode.SRC_OUT);

	public static Bitmap maskBitmap(Bitmap sourceBitmap, BitmapDrawable mask) {

		paint.reset();
		Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
				sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas mCanvas = new Canvas(resultBitmap);
		mask.setBounds(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
		mask.getPaint().setXfermode(srcMode);
		mask.draw(mCanvas);
		mask.getPaint().setXfermode(null);
		paint.setFilterBitmap(false);
		paint.setAntiAlias(true);
		paint.setXfermode(srcOutMode);
		mCanvas.drawBitmap(sourceBitmap, 0, 0, paint);
		// The source is recycled here, so callers must not use it after this call; the shared
		// static paint is reset at the next call.
		sourceBitmap.recycle();
		paint.setXfermode(null);
		return resultBitmap;
	}

}
