/*
 * Decodes a file from the context's private files into a Bitmap downsampled toward the default
 * display's pixel size. A first pass reads only the image bounds, calculateInSampleSize derives a
 * power-of-two factor from them, and a second pass decodes the pixels with that factor. The file
 * is opened once per pass.
 */
package com.yandex.promolib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.FileNotFoundException;

public final class BitmapDecoder {

    /**
     * Keeps doubling while both half-dimensions divided by the factor still exceed the request.
     * For a 4000x3000 image and a 1000x700 request: 1500 > 700 and 2000 > 1000 gives 2, then 1000
     * > 1000 fails, so 2 is returned. Images no larger than the request in either dimension get 1.
     */
    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                     int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2
            // and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Throws FileNotFoundException when the file is absent from this context's files directory;
     * pass a package context to read another app's files.
     */
    static Bitmap decodeScreenSized(Context context, String fileName) throws FileNotFoundException {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return BitmapDecoder.decodeFile(context, fileName, metrics.widthPixels,
                metrics.heightPixels);
    }

    private static Bitmap decodeFile(Context context, String fileName, int reqWidth,
            int reqHeight) throws FileNotFoundException {
        Bitmap bitmap;

        BitmapFactory.Options boundOnlyOptions = new BitmapFactory.Options();
        boundOnlyOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight without
        // allocating pixels, so the stream is consumed and a new one is opened for the real
        // decode.
        BitmapFactory.decodeStream(context.openFileInput(fileName), null, boundOnlyOptions);

        boundOnlyOptions.inSampleSize = calculateInSampleSize(boundOnlyOptions, reqWidth,
                reqHeight);
        boundOnlyOptions.inJustDecodeBounds = false;
        // ARGB_8888 keeps full colour and alpha at four bytes per pixel.
        boundOnlyOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        bitmap = BitmapFactory.decodeStream(context.openFileInput(fileName), null,
                boundOnlyOptions);

        return bitmap;
    }
}
