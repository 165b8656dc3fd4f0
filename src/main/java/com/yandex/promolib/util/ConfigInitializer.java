/*
 * Collects device and app facts into a YPLConfiguration: app version, locale, screen size and
 * density, a size class, the Android ID, package name, and the mobile country and operator codes
 * parsed from the network operator string. fillConfiguration is the entry point, and each getter
 * queries Context services on its own when called. Integer.MIN_VALUE marks a failed parse, and the
 * matching setter is then skipped. Pixel sizes come from getScreenSize, which chooses a way to
 * read the full display size according to the API level.
 */
package com.yandex.promolib.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.yandex.promolib.YPLConfiguration;

import java.lang.reflect.Method;
import java.util.Locale;

public final class ConfigInitializer {

    public static final void fillConfiguration(YPLConfiguration config, Context context) {
        config.setAppVersionName(getAppVersionName(context));
        config.setAppVersion(getAppVersionCode(context));
        config.setLocale(getLocale(context));
        config.setDeviceSizeType(getDeviceSizeType(context));
        config.setScreenWidth(getScreenWidth(context));
        config.setScreenHeight(getScreenHeight(context));

        config.setPlatformDeviceId(getAndroidId(context));
        config.setScreenDpi(getScreenDpi(context));
        config.setScalefactor(getScale(context));

        final int countryCode = getCountryCode(context);
        // The setter is skipped on the MIN_VALUE sentinel, so a failed parse leaves the
        // configuration's country code untouched; the operator id below follows the same rule.
        if (countryCode > Integer.MIN_VALUE) {
            config.setCountryCode(countryCode);
        }
        
        final int operatorId = getOperatorId(context);
        if (operatorId > Integer.MIN_VALUE) {
            config.setOperatorID(operatorId);
        }

        config.setPkg(context.getPackageName());
    }

    /**
     * The dp sizes are pixels divided by density, and the diagonal in inches is pixels divided by
     * xdpi and ydpi. Example: 1080x1920 at density 3 and 420 dpi gives a 360 dp short side and
     * about 5.2 inches, so neither tablet rule holds and 360 <= 480 makes it a PHONE. The order
     * matters, because a large screen without touch is classed as TV before the tablet test. Short
     * sides above 480 and below 600 dp on screens under 7 inches fall through to PHABLET.
     */
    static final DeviceSizeType getDeviceSizeType(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        final Point size = getScreenSize(context);
        final int widthPixels = size.x;
        final int heightPixels = size.y;

        float screenWidth = (float) widthPixels / dm.density;
        float screenHeight = (float) heightPixels / dm.density;
        float minSize = Math.min(screenWidth, screenHeight);

        float width = (float) widthPixels / dm.xdpi;
        float height = (float) heightPixels / dm.ydpi;
        double screenInches = Math.sqrt(width * width + height
                                               * height);

        // 1. Android TV
        if (isTvDevice(context, screenInches)) {
            return DeviceSizeType.TV;
        }

        // 2. Tablet
        if (screenInches >= 7.0 || minSize >= 600) {
            return DeviceSizeType.TABLET;
        }

        // 3. Phone
        if (minSize <= 480) {
            return DeviceSizeType.PHONE;
        }

        // 4. Phablet
        return DeviceSizeType.PHABLET;
    }

    private static boolean isTvDevice(Context context, double screenInches) {
        // a large screen without a touchscreen is treated as a TV
        if (screenInches < 15.0) {
            return false;
        }
        
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }

    public static final int getScreenDpi(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

    public static final float getScale(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    public static final String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                                         Settings.Secure.ANDROID_ID);
    }

    public static final int getScreenWidth(Context context) {
        Point size = getScreenSize(context);
        return size.x;
    }

    public static final int getScreenHeight(Context context) {
        Point size = getScreenSize(context);
        return size.y;
    }

    /**
     * Locale.toString yields forms such as en_US, or just a language code when no country is set.
     */
    public static final String getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.toString();
    }

    /**
     * The "0.0" default survives only if the package lookup throws.
     */
    public static final String getAppVersionName(Context context) {
        String versionName = "0.0";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                                    context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (NameNotFoundException ignored) {
        }
        return versionName;
    }

    /**
     * The version code is returned as a decimal string, and "0" only if the lookup throws.
     */
    public static final String getAppVersionCode(Context context) {
        String versionCode = "0";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                                    context.getPackageName(), 0);
            versionCode = "" + pInfo.versionCode;
        } catch (NameNotFoundException ignored) {
        }
        return versionCode;
    }

    /**
     * The first three characters of the operator string are the country code, so "25001" gives
     * 250. MIN_VALUE is returned when the string is null or empty, or when the substring or parse
     * throws, which includes strings shorter than three characters.
     */
    public static final int getCountryCode(Context context) {
        int countryCode = Integer.MIN_VALUE;
        String networkOperator = getNetworkOperator(context);
        if (!TextUtils.isEmpty(networkOperator)) {
            try {
                countryCode = Integer.parseInt(networkOperator.substring(0, 3));
            } catch (Exception ignored) {
            }
        }
        return countryCode;
    }
    
    /**
     * Everything after the third character is the operator id, so "25001" gives 1 and the leading
     * zero is lost. The same MIN_VALUE fallback applies.
     */
    public static final int getOperatorId(Context context) {
        int operatorId = Integer.MIN_VALUE;
        String networkOperator = getNetworkOperator(context);
        if (!TextUtils.isEmpty(networkOperator)) {
            try {
                operatorId = Integer.parseInt(networkOperator.substring(3));
            } catch (Exception ignored) {
            }
        }
        return operatorId;
    }
    
    public static final String getNetworkOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context
                                   .getSystemService(Context.TELEPHONY_SERVICE);
        // Null when no telephony service exists; the two parsing getters treat null as empty and
        // return MIN_VALUE.
        String networkOperator = manager != null ? manager.getNetworkOperator() : null;
        return networkOperator;
    }

    /**
     * From API 17, getRealMetrics reports the full display including areas taken by system bars.
     * Older levels try the raw size and otherwise use the plain size, which can be smaller.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(17)
    private static Point getScreenSize(Context context) {
        int width;
        int height;
        Display display = ((WindowManager) context
                           .getSystemService(Context.WINDOW_SERVICE))
                          .getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        } else if (Build.VERSION.SDK_INT >= 14) {
            // hidden raw size methods, looked up by reflection
            try {
                Method getRawH = Display.class.getMethod("getRawHeight");
                Method getRawW = Display.class.getMethod("getRawWidth");
                width = (Integer) getRawW.invoke(display);
                height =  (Integer) getRawH.invoke(display);
            } catch (Exception e) {
                // fall back to the plain display size
                width = display.getWidth();
                height = display.getHeight();
            }
        } else {
            width = display.getWidth(); 
            height = display.getHeight();
        }
        return new Point(width, height);
    }
}
