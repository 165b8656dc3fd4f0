// Stands in for the map SDK (ru.yandex.yandexmapkit): a layer of items drawn on a MapView.
package ru.yandex.yandexmapkit.overlay;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;

public class Overlay implements Comparable<Object> {

    final MapController controller;
    private final List<OverlayItem> items = new ArrayList<>();

    public Overlay(MapController controller) {
        this.controller = controller;
    }

    public void addOverlayItem(OverlayItem item) {
        item.overlay = this;
        items.add(item);
        invalidate();
    }

    /** The topmost item whose bounds hold the view point (x, y), or null. */
    public OverlayItem findItemAt(float x, float y) {
        List<OverlayItem> sorted = sortedItems();
        for (int k = sorted.size() - 1; k >= 0; k--) {
            OverlayItem item = sorted.get(k);
            if (item.getRectBounds().contains((int) x, (int) y)) {
                return item;
            }
        }
        return null;
    }

    /** A tap on an item selects it and deselects the others; a tap beside every item is not handled. */
    public boolean onSingleTapUp(float x, float y) {
        OverlayItem hit = findItemAt(x, y);
        if (hit == null) {
            return false;
        }
        for (OverlayItem item : new ArrayList<>(items)) {
            if (item != hit) {
                item.setSelected(false);
            }
        }
        hit.setSelected(true);
        invalidate();
        return true;
    }

    public void draw(Canvas canvas) {
        for (OverlayItem item : sortedItems()) {
            item.draw(canvas);
        }
    }

    @Override
    public int compareTo(Object another) {
        return 0;
    }

    void invalidate() {
        if (controller != null) {
            controller.invalidate();
        }
    }

    private List<OverlayItem> sortedItems() {
        List<OverlayItem> sorted = new ArrayList<>(items);
        Collections.sort(sorted);
        return sorted;
    }

}
