/*
 * Map overlay that forwards the outcome of every single tap to one optional listener and treats
 * all such overlays as equal when ordering.
 */
package com.yandex.mobile.job.maphack;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;

public class HackOverlay extends Overlay {

    private HackOverlay$TapListener tapListener;

    public HackOverlay(MapController controller) {
        super(controller);
    }

    public void setTapListener(HackOverlay$TapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public boolean onSingleTapUp(float x, float y) {
        // When the superclass handled the tap, the item at the tap point is looked up and passed
        // on. Otherwise the listener gets null, so it hears about every tap.
        boolean result = super.onSingleTapUp(x, y);

        if (result) {
            OverlayItem item = findItemAt(x, y);
            if (tapListener != null) {
                tapListener.onTap(item);
            }
        } else if (tapListener != null) {
            tapListener.onTap(null);
        }

        return result;
    }

    @Override
    public int compareTo(Object another) {
        // Always returns 0, so no HackOverlay orders before another.
        return 0;
    }

}
