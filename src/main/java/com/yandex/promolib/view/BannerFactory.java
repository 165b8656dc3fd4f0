/*
 * Chooses the banner class for a controller. Native banners are built only when the host set both
 * a native listener and a native view. Otherwise the data type picks a built-in form: 1 area, 2
 * image, 4 interstitial. Any other type, or a native view of the wrong layout class, yields null,
 * so callers must handle null.
 */
package com.yandex.promolib.view;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.yandex.promolib.NativeImageLayout;
import com.yandex.promolib.NativeTextLayout;
import com.yandex.promolib.YPLBannerController;
import com.yandex.promolib.YPLBannerParams;

public class BannerFactory {

    public static Banner create(YPLBannerController controller) {

        YPLBannerParams userBannerParams = controller.getUserBannerParams();

        ViewGroup nativeView = userBannerParams.getNativeView();
        boolean hasNativesupport = userBannerParams.getNativeBannerListener() != null && nativeView != null;

        return hasNativesupport ? createNative(controller) : createDefault(controller);
    }

    private static Banner createDefault(@NonNull YPLBannerController controller) {

        switch (controller.getBannerData().getType()) {
            case 1:
                return new AreaBanner(controller);
            case 2:
                return new ImageBanner(controller);
            case 4:
                return new InterstitialBanner(controller);
            default:
                return null;
        }
    }

    /**
     * Type 1 needs a NativeTextLayout and type 2 a NativeImageLayout; a mismatch, or any other
     * type including 4, returns null instead of falling back to the default forms.
     */
    private static Banner createNative(@NonNull YPLBannerController controller) {

        ViewGroup nativeView = controller.getUserBannerParams().getNativeView();

        switch (controller.getBannerData().getType()) {
            case 1:
                return nativeView instanceof NativeTextLayout ?
                        new NativeTextBanner(controller, (NativeTextLayout) nativeView) :
                        null;
            case 2:
                return nativeView instanceof NativeImageLayout ?
                        new NativeImageBanner(controller, (NativeImageLayout) nativeView) :
                        null;
            default:
                return null;
        }
    }
}
