/*
 * Reports the gallery's settled index when a smooth-scroll animation finishes, but not when the
 * animation was cancelled.
 */
package com.yandex.auth.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ScrollEndListener extends AnimatorListenerAdapter {
    private AccountGalleryView gallery;
    private boolean cancelled = false;

    ScrollEndListener(AccountGalleryView gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Android calls onAnimationEnd after a cancel too, so this flag is what holds back the
        // report.
        cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (!cancelled) {
            gallery.notifySelected();
        }
    }
}
