package com.yandex.auth.ui.view;

/**
 * Waits until scrolling stops, then smoothly scrolls to the current item.
 */
final class ScrollSettleRunnable implements Runnable {
    private AccountGalleryView gallery;

    ScrollSettleRunnable(AccountGalleryView gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void run() {
        // An unchanged scroll position means scrolling has stopped; otherwise it checks again
        // after the next delay.
        if (gallery.getScrollX() == gallery.lastScrollX) {
            gallery.smoothScrollToPosition(gallery.getCurrentIndex());
        } else {
            gallery.scheduleSettle();
        }
    }
}
