/*
 * Map overlay item that switches between a normal and a selected drawable and reports each change
 * of selection to one optional listener. It computes its screen bounds from the current drawable's
 * intrinsic size. It orders items by priority first, then by the point's y.
 */
package com.yandex.mobile.job.maphack;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class HackMapOverlayItem extends OverlayItem {

    private final Drawable normalDrawable;
    private final Drawable selectedDrawable;

    /**
     * Starts unselected, matching the normalDrawable passed to super.
     */
    private boolean selected = false;
    private HackMapOverlayItem$SelectListener selectListener;

    public HackMapOverlayItem(GeoPoint point, Drawable normalDrawable, Drawable selectedDrawable) {
        super(point, normalDrawable);

        this.normalDrawable = normalDrawable;
        this.selectedDrawable = selectedDrawable;
    }

    public void setSelected(boolean selected) {
        // Setting the current state again does nothing, so the listener hears only real changes.
        if (selected != this.selected) {
            this.selected = selected;

            if (this.selected) {
                setDrawable(this.selectedDrawable);
            } else {
                setDrawable(this.normalDrawable);
            }

            // The listener is called after the drawable has been switched.
            if (this.selectListener != null) {
                this.selectListener.onSelectionChanged(this, this.selected, getDrawable());
            }
        }
    }

    public void setSelectListener(HackMapOverlayItem$SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public Rect getRectBounds() {
        Drawable drawable = getDrawable();
        ScreenPoint po = getScreenPoint();
        // In the normal branch the object held in i is updated in place and returned, rather than
        // a new Rect being allocated.
        Rect rect = i;
        if ((drawable != null) && (po != null)) {
            // The screen point is shifted by both offsets. E.g. screen x 200, getOffsetCenterX 16
            // and getOffsetX 0 give left = -16 + 200 = 184, and a 32-pixel-wide drawable gives
            // right 216.
            int offx = -getOffsetCenterX() - getOffsetX();
            int offy = -getOffsetCenterY() - getOffsetY();

            rect.left = (int) (offx + po.getX());
            rect.top = (int) (offy + po.getY());

            rect.right = rect.left + drawable.getIntrinsicWidth();
            rect.bottom = rect.top + drawable.getIntrinsicHeight();
        } else {
            // Without a drawable or a screen point, a fresh Rect with every side -1 is returned.
            rect = new Rect(-1, -1, -1, -1);
        }
        return rect;
    }

    @Override
    public int compareTo(Object another) {
        if (another instanceof HackMapOverlayItem) {
            HackMapOverlayItem _another = (HackMapOverlayItem) another;
            // Priority fills the high 32 bits and the truncated y the low bits, so priority
            // decides first. E.g. priority 1 and y 40.9 give 4294967296 + 40 = 4294967336, which
            // sorts after any priority-0 item with a non-negative y.
            long p1 = (((long) getPriority()) << 32) | ((int) getPoint().y);
            long p2 = (((long) _another.getPriority()) << 32) | ((int) _another.getPoint().y);
            return p1 < p2 ? -1 : p1 > p2 ? 1 : 0;
        }

        // Any other object makes this item compare as smaller.
        return -1;
    }

}
