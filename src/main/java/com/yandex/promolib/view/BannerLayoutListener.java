/*
 * Holds the banner and its view; the view serves only to reach its tree observer again when the
 * layout happens.
 */
package com.yandex.promolib.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells the banner's listener that the banner displays once its view is first laid out, then
 * stops listening.
 */
class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Banner banner;
    private final View view;

    BannerLayoutListener(Banner banner, View view) {
        this.banner = banner;
        this.view = view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        ViewTreeObserver observer = view.getViewTreeObserver();
        // Global layout fires on every layout pass, so removing the listener keeps the display
        // callbacks to one; removing from an observer that is no longer alive would throw.
        if (observer.isAlive()) {
            observer.removeGlobalOnLayoutListener(this);
        }
        // WillDisplay always comes before DidDisplay, and the two run back to back.
        banner.controller.onBannerWillDisplay();
        banner.controller.onBannerDidDisplay();
    }
}
