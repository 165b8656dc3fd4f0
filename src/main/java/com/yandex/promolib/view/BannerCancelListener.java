/*
 * Dismisses a banner on click: tells the controller to hide with code 1, then runs the host's
 * cancel action if one is set, so the hide notice always comes first.
 */
package com.yandex.promolib.view;

import android.view.View;

import com.yandex.promolib.YPLBannerParams;

class BannerCancelListener implements View.OnClickListener {

    final Banner banner;

    BannerCancelListener(Banner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {

        this.banner.controller.onHide(1);

        YPLBannerParams bannerParams = this.banner.controller.getUserBannerParams();
        if (bannerParams.getOnClickCancelAction() != null) {
            bannerParams.getOnClickCancelAction().onClick(v);
        }
    }
}
