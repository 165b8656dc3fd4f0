/*
 * Runs before each draw of the gallery to find its child container, measure the item width once,
 * and pad the container so the first and last items can be centred.
 */
package com.yandex.auth.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

final class PaddingPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final AccountGalleryView gallery;

    PaddingPreDrawListener(AccountGalleryView gallery) {
        this.gallery = gallery;
    }

    @Override
    public final boolean onPreDraw() {
        if (gallery.itemContainer == null) {
            gallery.itemContainer = (ViewGroup) gallery.getChildAt(0);
            if (gallery.itemContainer == null) {
                throw new UnsupportedOperationException("AccountGalleryView should have a child ViewGroup");
            }

            gallery.itemContainer.setOnHierarchyChangeListener(new ChildChangeListener(this));
        }

        // Already measured: there is nothing to do until ChildChangeListener resets the width.
        if (gallery.itemWidth != 0f) {
            return true;
        }

        int count = gallery.itemContainer.getChildCount();
        if (count <= 0) {
            return true;
        }

        gallery.itemWidth = gallery.itemContainer.getChildAt(0).getWidth();

        // The children are not laid out yet; the width stays 0, so the next pre-draw tries again.
        if (gallery.itemWidth == 0) {
            return true;
        }

        for (int i = 1; i < count; i++) {
            if (gallery.itemContainer.getChildAt(i).getWidth() != gallery.itemWidth) {
                throw new IllegalArgumentException("All children should have the same width");
            }
        }

        View startChild = gallery.itemContainer.getChildAt(0);
        View endChild = gallery.itemContainer.getChildAt(count - 1);

        // Half the gallery width minus half an item width: a gallery width of 300 and an item
        // width of 100 give 100 on each side.
        int startPadding = gallery.getWidth() / 2 - startChild.getWidth() / 2;
        int endPadding = gallery.getWidth() / 2 - endChild.getWidth() / 2;

        gallery.itemContainer.setPadding(startPadding, 0, endPadding, 0);
        gallery.itemContainer.requestLayout();

        // Returning false skips this frame so it is not drawn with the old padding; the layout
        // request brings a new pass.
        return false;
    }
}
