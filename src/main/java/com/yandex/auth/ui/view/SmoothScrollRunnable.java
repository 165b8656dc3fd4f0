/*
 * Deferred smooth scroll that onDraw runs once the layout is known; it then clears the gallery's
 * pending action.
 */
package com.yandex.auth.ui.view;

final class SmoothScrollRunnable implements Runnable {
    private AccountGalleryView gallery;

    private int index;

    SmoothScrollRunnable(AccountGalleryView gallery, int index) {
        this.gallery = gallery;
        this.index = index;
    }

    @Override
    public final void run() {
        gallery.smoothScrollToPosition(index);
        gallery.pendingAction = null;
    }
}
