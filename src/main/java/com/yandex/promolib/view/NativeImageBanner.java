/*
 * Binds an image banner to a host NativeImageLayout. isReady checks for type 2, an image view, a
 * close view and a bitmap, and reports success or error to the native listener. attachTo then puts
 * the bitmap in the image view, dismisses on the close view and confirms on a tap anywhere in the
 * layout.
 */
package com.yandex.promolib.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.yandex.promolib.NativeImageLayout;
import com.yandex.promolib.YPLBannerController;

public class NativeImageBanner extends NativeBanner {

    private final NativeImageLayout layout;

    public NativeImageBanner(YPLBannerController controller, NativeImageLayout layout) {
        super(controller);
        this.layout = layout;
    }

    @Override
    public boolean isReady() {

        boolean correctParams =
                this.bannerData.getType() == 2;
        boolean correctLayout =
                this.layout.getImageView() != null && this.layout.getCloseView() != null;

        // The listener is notified on every call, so calling isReady twice reports twice.
        boolean isReady = correctParams && correctLayout && this.bitmap2 != null;

        if (isReady) {
            this.bannerListener.onNativeBannerBindSuccess();
        } else {
            this.bannerListener.onNativeBannerBindError();
        }

        return isReady;
    }

    @Override
    protected void attachTo(Activity activity) {

        // Relies on isReady having passed: the image and close views are used without null checks.
        this.layout.getImageView().setImageBitmap(this.bitmap2);

        this.layout.getCloseView().setOnClickListener(this.getCancelListener());
        this.layout.setOnClickListener(this.getConfirmListener());
    }

    @Override
    public ViewGroup getLayout() {
        return this.layout;
    }
}
