/*
 * Writes downloaded notice images into the app's private files and loads them back as screen-sized
 * bitmaps, possibly from another package's files. A key has the form package:file as built by
 * buildNoticeKey. loadSharedBitmap splits the key, opens that package's context, and decodes the
 * file only if it exists there.
 */
package com.yandex.promolib.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

public final class NoticeImageStore {
    private static final String TAG = NoticeImageStore.class.getSimpleName();
    public static final long NOTICE_TTL_MILLIS = TimeUnit.MINUTES.toMillis(10L);

    private NoticeImageStore() {

    }
    
    /**
     * Returns null for a null context or empty key, for a missing file, and for any failure while
     * creating the package context or decoding.
     */
    public static final Bitmap loadSharedBitmap(String key, Context context) {
        Bitmap result = null;
        if (context == null || StringUtils2.isNullOrEmpty(key)) {
            return result;
        }
        String sp[] = key.split(":");
        String packageName = sp[0];
        String fileName = sp[1];
        try {
            Context packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);

            if (NoticeImageStore.fileExists(packageContext, sp[1])) {
                result = BitmapDecoder.decodeScreenSized(packageContext, fileName);
            }
        } catch (Exception ignored) {
            // implicitly ignored  
        }
        
        return result;
    }

    public static String buildNoticeKey(Context context, String fileName) {
        return context.getPackageName() + ":" + fileName;
    }

    /**
     * The name comes from fileNameFor, so the same URL always maps to the same file and a later
     * save overwrites it. Because the name is returned even after a failed write,
     * loadSharedBitmap's existence check is what decides whether an image is available.
     */
    public static final String saveNoticeFile(Context context, byte[] data, String imageUrl) {
        String fileName = fileNameFor(imageUrl);
        FileOutputStream stream = null;
        try {
            // other packages read this file, see loadSharedBitmap
            stream = context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
            stream.write(data);
        } catch (Exception e) {
            // the file name is returned anyway
        } finally {
            SdkUtils.closeQuietly(stream);
        }

        return fileName;
    }

    /**
     * The suffix is String.hashCode of the URL, so negative hash codes keep their minus sign, as
     * in ypl_notice_-123.
     */
    public static String fileNameFor(String s) {
        return "ypl_notice_" + s.hashCode();
    }

    private static boolean fileExists(Context context, String fileName) {
        File imageFile = context.getFileStreamPath(fileName);
        return imageFile != null && imageFile.exists() && !imageFile.isDirectory();
    }

}
