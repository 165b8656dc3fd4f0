/*
 * Keeps the gallery's cached container and item width in step with the container's children, so
 * that PaddingPreDrawListener measures and pads again.
 */
package com.yandex.auth.ui.view;

import android.view.View;
import android.view.ViewGroup;

final class ChildChangeListener implements ViewGroup.OnHierarchyChangeListener {
    private PaddingPreDrawListener preDrawListener;

    ChildChangeListener(PaddingPreDrawListener preDrawListener) {
        this.preDrawListener = preDrawListener;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        if (preDrawListener.gallery.itemContainer == parent) {
            // With only one child, just its width is copied; that width is 0 before layout, which
            // leaves the measuring to the pre-draw pass.
            if (preDrawListener.gallery.itemContainer.getChildCount() > 1) {
                // Reset layout data so it is recomputed on the next pre-draw pass
                preDrawListener.gallery.itemContainer = null;
                preDrawListener.gallery.itemWidth = 0;
            } else {
                preDrawListener.gallery.itemWidth = child.getWidth();

            }
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        // Any removal resets both values, whichever parent the child came from.
        preDrawListener.gallery.itemContainer = null;
        preDrawListener.gallery.itemWidth = 0;
    }
}
