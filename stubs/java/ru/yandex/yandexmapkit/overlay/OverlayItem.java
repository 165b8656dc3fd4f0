// Stands in for the map SDK (ru.yandex.yandexmapkit): a drawable placed at a GeoPoint.
package ru.yandex.yandexmapkit.overlay;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class OverlayItem implements Comparable<Object> {

    /** The bounds last computed by getRectBounds, reused between calls. */
    protected Rect i = new Rect();

    private final GeoPoint geoPoint;
    private Drawable drawable;
    private int offsetX;
    private int offsetY;
    Overlay overlay;

    public OverlayItem(GeoPoint geoPoint, Drawable drawable) {
        this.geoPoint = geoPoint;
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (overlay != null) {
            overlay.invalidate();
        }
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /** The drawable is centred on its point: half its width and height. */
    public int getOffsetCenterX() {
        return drawable == null ? 0 : drawable.getIntrinsicWidth() / 2;
    }

    public int getOffsetCenterY() {
        return drawable == null ? 0 : drawable.getIntrinsicHeight() / 2;
    }

    public int getPriority() {
        return 0;
    }

    /** The point in map units. */
    public ScreenPoint getPoint() {
        return CoordConversion.toXY(geoPoint, null);
    }

    /** The point in the map view's pixels, or null while the item is on no map. */
    public ScreenPoint getScreenPoint() {
        if (overlay == null || overlay.controller == null || geoPoint == null) {
            return null;
        }
        return overlay.controller.toScreenPoint(geoPoint);
    }

    public Rect getRectBounds() {
        ScreenPoint po = getScreenPoint();
        if (drawable == null || po == null) {
            i.set(-1, -1, -1, -1);
            return i;
        }
        i.left = (int) (po.getX() - getOffsetCenterX() - getOffsetX());
        i.top = (int) (po.getY() - getOffsetCenterY() - getOffsetY());
        i.right = i.left + drawable.getIntrinsicWidth();
        i.bottom = i.top + drawable.getIntrinsicHeight();
        return i;
    }

    /** Called by the overlay when a tap selects this item or another one. */
    public void setSelected(boolean selected) {
    }

    void draw(Canvas canvas) {
        Rect bounds = getRectBounds();
        if (drawable != null && bounds.right > bounds.left && bounds.bottom > bounds.top) {
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        }
    }

    /** Lower priority first, then from north to south, so southern items are drawn on top. */
    @Override
    public int compareTo(Object another) {
        if (!(another instanceof OverlayItem)) {
            return -1;
        }
        OverlayItem other = (OverlayItem) another;
        if (getPriority() != other.getPriority()) {
            return getPriority() < other.getPriority() ? -1 : 1;
        }
        return Float.compare(getPoint().y, other.getPoint().y);
    }

}
