/*
 * Static holder for application-wide Android objects. init stores the context and derives from it
 * the resources, package manager, input method manager, class loader and a main-thread Handler.
 * The resource, intent, asset and posting helpers all read those fields, so init must run before
 * any of them or they fail on null fields. Toasts use the activity set by setCurrentActivity
 * instead, so the caller must keep that current. The UUID and the density bucket are computed on
 * first request and then cached.
 */
package com.yandex.mobile.job.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.Nullable;
import android.support.annotation.PluralsRes;
import android.support.annotation.StringRes;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.octo.android.robospice.SpiceManager;
import com.yandex.metrica.YandexMetricaInternal;
import com.yandex.mobile.job.LazyApplication;
import com.yandex.mobile.job.SpiceHolder;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppHelper {

    /**
     * Set only by setCurrentActivity; toasts and ErrorHelper's dialogs depend on it, and it stays
     * null until then.
     */
    private static Activity currentActivity;
    private static Context appContext;
    /**
     * Set only when the application context implements SpiceHolder.
     */
    private static SpiceHolder spiceHolder;
    private static Resources resources;
    private static PackageManager packageManager;
    private static ClassLoader classLoader;
    private static InputMethodManager inputMethodManager;
    private static Handler mainHandler;

    private static String uuid;

    private static String densityBucket;

    public static void init(Context context) {
        appContext = context;
        // Cast only when the context supports it; otherwise spiceHolder stays null and
        // getSpiceManager returns null.
        if (appContext instanceof SpiceHolder) {
            spiceHolder = (SpiceHolder)appContext;
        }
        resources = appContext.getResources();
        packageManager = appContext.getPackageManager();
        classLoader = AppHelper.class.getClassLoader();
        inputMethodManager = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Handler bound to the main looper, so post can hand work to the UI thread from any
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void initLazyApplication() {
        // Calls setupCalligraphy only for a LazyApplication context; before init, appContext is
        // null and nothing happens.
        if (appContext instanceof LazyApplication) {
            ((LazyApplication) appContext).setupCalligraphy();
        }
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static Context getCurrentActivity() {
        return currentActivity;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void showToast(String text) {
        // The toast is made against currentActivity, so setCurrentActivity must have been called
        // first.
        Toast.makeText(currentActivity, text, Toast.LENGTH_LONG).show();
    }

    public static void showToastRes(@StringRes int text) {
        showToastWithDuration(text, Toast.LENGTH_LONG);
    }

    public static void showToastWithDuration(@StringRes int text, int duration) {
        Toast.makeText(currentActivity, text, duration).show();
    }

    public static void showShortToast(@StringRes int text) {
        Toast.makeText(currentActivity, text, Toast.LENGTH_SHORT).show();
    }

    public static String getString(@StringRes int stringRes) {
        return resources.getString(stringRes);
    }

    public static String[] getStringArray(@ArrayRes int stringArrayRes) {
        return resources.getStringArray(stringArrayRes);
    }

    public static String getFormattedString(@StringRes int stringRes, Object... vals) {
        // Placeholders in the resource string are filled from vals by String.format.
        return String.format(resources.getString(stringRes), vals);
    }

    public static String getQuantityString(@PluralsRes int stringRes, int length) {
        // length is passed twice, once to pick the plural form and once as the format argument;
        // for 5 it picks the form for 5 and fills its placeholder with 5.
        return resources.getQuantityString(stringRes, length, length);
    }

    public static Object getSystemService(final String name) {
        return appContext.getSystemService(name);
    }

    public static int getColor(@ColorRes int colorRes) {
        return resources.getColor(colorRes);
    }

    public static int getDimensionPixelSize(@DimenRes int dimenRes) {
        return resources.getDimensionPixelSize(dimenRes);
    }

    @Nullable
    public static InputStream openAsset(String path) {
        // When the asset can't be opened, the failure is reported and null is returned; on success
        // the caller owns closing the stream.
        InputStream is = null;
        try {
            is = appContext.getAssets().open(path);
        } catch (IOException e) {
            L.reportException("#assets", e.getMessage(), e);
        }
        return is;
    }

    /**
     * Gets integer value defined in resources values (from integers.xml).
     *
     * @param res Resource identifier.
     */
    public static int getInteger(@IntegerRes int res) {
        return resources.getInteger(res);
    }

    /**
     * Posts Runnable on UI thread.
     *
     * @param runnable that will be executed on UI thread
     */
    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** May be null. */
    public static SpiceManager getSpiceManager() {
        return spiceHolder != null ? spiceHolder.getSpiceManager() : null;
    }

    public static boolean canResolveIntent(Intent intent) {
        return packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    public static String getUuid() {
        // Fetched from the analytics library once and cached; while the result is null, the lookup
        // repeats on each call.
        if (uuid == null) {
            uuid = YandexMetricaInternal.getUuId(appContext);
        }
        return uuid;
    }

    public static String getDensityBucket() {
        // Computed once from densityDpi and then cached: up to 160 gives mdpi, 161 to 240 hdpi,
        // 241 to 320 xhdpi, and above 320 xxhdpi. For example, 240 gives hdpi and 480 gives
        // xxhdpi.
        if (densityBucket == null) {
            int densityDpi = resources.getDisplayMetrics().densityDpi;
            if (densityDpi > 240) {
                if (densityDpi <= 320) {
                    densityBucket = "xhdpi";
                } else {
                    densityBucket = "xxhdpi";
                }
            } else {
                if (densityDpi <= 160) {
                    densityBucket = "mdpi";
                } else {
                    densityBucket = "hdpi";
                }
            }
        }
        return densityBucket;
    }

    public static boolean isProduction() {
        return "production".equals("production");
    }

    /**
     * Returns the instance of the generated "_" class for the given class.
     *
     * @return Created instance.
     */
    public static <T> T createInstance(Class<T> clazz) {
        // A class whose simple name already contains an underscore is used as is. Otherwise the
        // class with an underscore appended to its name is loaded, and if that load fails the
        // given class is kept.
        if (!clazz.getSimpleName().contains("_")) {
            try {
                clazz = (Class<T>) classLoader.loadClass(clazz.getName() + "_");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        try {
            // Calls the static getInstance_(Context) factory with the application context; any
            // reflection failure is rethrown as a RuntimeException.
            Method method = clazz.getDeclaredMethod("getInstance_", Context.class);
            return (T) method.invoke(clazz, appContext);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
