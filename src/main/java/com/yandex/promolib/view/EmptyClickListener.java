/*
 * No-op click handler holding its AreaBanner; it is installed on the area while buttons are shown.
 */
package com.yandex.promolib.view;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final AreaBanner banner;

    EmptyClickListener(AreaBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        // empty
    }
}
