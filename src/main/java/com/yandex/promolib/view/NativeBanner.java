/*
 * Base for banners drawn into a layout supplied by the host. It keeps the controller bitmap and
 * the host's native listener, and passes hide to that listener along with its reason. getView
 * returns the host layout, so Banner.show requests layout on it.
 */
package com.yandex.promolib.view;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.promolib.NativeBannerListener;
import com.yandex.promolib.YPLBannerController;

abstract class NativeBanner extends Banner {

    final Bitmap bitmap2;
    final NativeBannerListener bannerListener;

    public NativeBanner(YPLBannerController controller) {
        super(controller);
        this.bitmap2 = controller.getBitmap();
        this.bannerListener = controller.getUserBannerParams().getNativeBannerListener();
    }

    @Override
    public void hide(int reason) {
        this.bannerListener.onShouldDeactivateNativeBanner(reason);
    }

    @Override
    public View getView() {
        return this.getLayout();
    }

    public abstract ViewGroup getLayout();
}
