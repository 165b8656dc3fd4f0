// Stands in for the map SDK (ru.yandex.yandexmapkit): the overlays of one MapView.
package ru.yandex.yandexmapkit;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.overlay.Overlay;

public class OverlayManager {

    private final MapController controller;
    private final List<Overlay> overlays = new ArrayList<>();

    OverlayManager(MapController controller) {
        this.controller = controller;
    }

    public void addOverlay(Overlay overlay) {
        overlays.add(overlay);
        controller.invalidate();
    }

    void draw(Canvas canvas) {
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.draw(canvas);
        }
    }

    /** The overlay added last sees the tap first. */
    boolean onSingleTapUp(float x, float y) {
        List<Overlay> copy = new ArrayList<>(overlays);
        for (int k = copy.size() - 1; k >= 0; k--) {
            if (copy.get(k).onSingleTapUp(x, y)) {
                return true;
            }
        }
        return false;
    }

}
