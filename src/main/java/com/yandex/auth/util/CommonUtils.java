/*
 * Collects static helpers for null-tolerant checks and copies, Android system queries, and
 * conversions between bytes, strings, bitmaps and bundle values. None of the methods call one
 * another.
 */
package com.yandex.auth.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;

import com.yandex.auth.AuthHelper;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

public class CommonUtils {

    static {
        AuthHelper.buildLogTag(CommonUtils.class);
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public static Date copyDate(Date source) {
        if (source == null)
            return null;

        return new Date(source.getTime());
    }

    public static boolean isBlank(String value) {
        // Whitespace-only strings count as blank, as does null.
        return value == null || value.trim().equals("");
    }

    public static <T> boolean isEmptyArray(T[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean isEmptyCollection(Collection<T> collection) {
        return collection == null || collection.size() == 0;
    }

    /**
     * Copies the array only; the certificate objects are shared, and a null chain gives null.
     */
    public static X509Certificate[] copyCertificates(X509Certificate[] chain) {
        X509Certificate[] certificates = null;
        if (chain != null) {
            certificates = new X509Certificate[chain.length];
            System.arraycopy(chain, 0, certificates, 0, chain.length);
        }
        return certificates;
    }

    public static String getClassTag(Class<?> clazz) {
        return AuthHelper.buildLogTag(clazz);
    }

    public static <T> Iterable<T> nonNullIterable(Iterable<T> iterable) {
        if (iterable == null) {
            return Collections.emptyList();
        } else {
            return iterable;
        }
    }

    /**
     * A null array gives {@code empty}: the caller passes none, and the compiler makes it an empty
     * array of the caller's element type.
     */
    @SafeVarargs
    public static <T> T[] nonNullArray(T[] array, T... empty) {
        if (array == null) {
            return empty;
        } else {
            return array;
        }
    }

    public static boolean equalsNullable(Object obj1, Object obj2) {
        // Null equals only null; otherwise obj1.equals(obj2) decides. So (null, null) gives true,
        // (null, "a") gives false, and ("a", null) gives "a".equals(null), which is false.
        return (obj1 == null || obj1.equals(obj2)) && (obj1 != null || obj2 == null);
    }

    public static boolean isSdkAtLeast(int level) {
        int sdkInt = Build.VERSION.SDK_INT;
        return sdkInt >= level;
    }

    public static ResultReceiver copyResultReceiver(ResultReceiver receiver) {
        // Round-trips the receiver through a Parcel to build a new ResultReceiver instance from
        // its parceled form.
        Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what was just written rather than from
        // the end of the data.
        parcel.setDataPosition(0);
        ResultReceiver rr = ResultReceiver.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return rr;
    }

    /**
     * Checks whether the active network is connected.
     * @param context to check
     * @return available resource
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context, no active network, or an active one that is not connected all give
        // false.
        if (context != null) {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }

    public static boolean isDebuggable(ApplicationInfo appInfo) {
        return (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String bytesToString(byte[] bytes) {
        String result = "";
        try {
            result = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException ignore) {
            // but never thrown
        }
        return result;
    }

    public static String getMessageOrEmpty(Throwable throwable) {
        String message = "";
        if (throwable.getMessage() != null) {
            message = throwable.getMessage();
        }
        return message;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream  = new ByteArrayOutputStream();
        // Always encodes as PNG, the format bytesToBitmap then decodes back.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static Bitmap bytesToBitmap(byte[] encodedBytes) {
        // decodeByteArray returns null when the bytes are not an image it can decode.
        return BitmapFactory.decodeByteArray(encodedBytes, 0, encodedBytes.length);
    }

    public static int getBundleInt(Bundle bundle, String key) {
        // Integer.MIN_VALUE marks a missing or non-int entry, after which the value is parsed from
        // a string under the same key. A missing string or non-numeric text makes parseInt throw,
        // which gives 2. For example, "7" gives 7 and "abc" gives 2.
        int intValue = bundle.getInt(key, Integer.MIN_VALUE);
        if (intValue == Integer.MIN_VALUE) {
            try {
                intValue = Integer.parseInt(bundle.getString(key));
            } catch (NumberFormatException ignore) {
                intValue = 2;
            }
        }
        return intValue;
    }

}
