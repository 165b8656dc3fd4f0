/*
 * Auto-close task posted by the controller's timer; it hides the banner with the timeout reason
 * unless already closed.
 */
package com.yandex.promolib;

class YPLBannerController$1 implements Runnable {
    final YPLBannerController controller;

    YPLBannerController$1(YPLBannerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (!controller.isClosed())
            controller.onHide(YPLBannerListener.CLOSE_REASON_IGNORED_AFTER_TIMEOUT);
    }
}
