/*
 * Deferred instant scroll that onDraw runs once the layout is known; it then clears the gallery's
 * pending action.
 */
package com.yandex.auth.ui.view;

final class ScrollToRunnable implements Runnable {
    private AccountGalleryView gallery;

    private int index;

    ScrollToRunnable(AccountGalleryView gallery, int index) {
        this.gallery = gallery;
        this.index = index;
    }

    @Override
    public final void run() {
        gallery.scrollToPosition(index);
        gallery.pendingAction = null;
    }
}
