/*
 * Handles a confirm click. Only with a non-empty link does it run the controller's click
 * processing and then the host's confirm action. Every click ends by hiding with code 2, so a
 * banner without a link simply closes.
 */
package com.yandex.promolib.view;

import android.view.View;

import com.yandex.promolib.YPLBannerParams;
import com.yandex.promolib.util.StringUtils2;

class BannerConfirmListener implements View.OnClickListener {

    final Banner banner;

    BannerConfirmListener(Banner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {

        if (!StringUtils2.isNullOrEmpty(banner.bannerData.getHrefUrl())) {
            banner.controller.processOnClick();

            YPLBannerParams bannerParams = banner.controller.getUserBannerParams();
            if (bannerParams.getOnClickConfirmAction() != null)
            bannerParams.getOnClickConfirmAction().onClick(v);
        }

        this.banner.controller.onHide(2);
    }
}
