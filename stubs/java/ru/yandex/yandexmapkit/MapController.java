// Stands in for the map SDK (ru.yandex.yandexmapkit): the centre, zoom and overlays of one MapView.
package ru.yandex.yandexmapkit;

import android.graphics.Rect;

import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class MapController {

    static final int MIN_ZOOM = 0;
    static final int MAX_ZOOM = 17;

    private final MapView mapView;
    private final OverlayManager overlayManager;

    // The centre in map units and the zoom: at zoom z one map unit is 2^(z-23) dp.
    double centerX = CoordConversion.WORLD / 2;
    double centerY = CoordConversion.WORLD / 2;
    float zoom = 10;
    // A region asked for before the view had a size; it is fitted once the size is known.
    private Rect pendingRegion;

    MapController(MapView mapView) {
        this.mapView = mapView;
        this.overlayManager = new OverlayManager(this);
    }

    public OverlayManager getOverlayManager() {
        return overlayManager;
    }

    public void setPositionNoAnimationTo(GeoPoint point) {
        double[] xy = CoordConversion.toXYExact(point);
        centerX = xy[0];
        centerY = xy[1];
        pendingRegion = null;
        invalidate();
    }

    /** Centres the map on the region given in map units and zooms so that all of it shows. */
    public void showRegion(int x1, int x2, int y1, int y2) {
        Rect region = new Rect(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
        centerX = (region.left + (double) region.right) / 2;
        centerY = (region.top + (double) region.bottom) / 2;
        if (hasSize()) {
            zoom = fitZoom(region);
            pendingRegion = null;
        } else {
            pendingRegion = region;
        }
        invalidate();
    }

    /** Without a view size the zoom asked for was measured on nothing, so a pending region wins. */
    public void setZoomCurrent(int zoom) {
        if (!hasSize() && pendingRegion != null) {
            return;
        }
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        invalidate();
    }

    /** The view's own bounds in its pixels. */
    public Rect getViewport() {
        return new Rect(0, 0, mapView.getWidth(), mapView.getHeight());
    }

    /** Where the point falls in the view's pixels at the current centre and zoom. */
    public ScreenPoint toScreenPoint(GeoPoint point) {
        double[] xy = CoordConversion.toXYExact(point);
        double scale = scale();
        return new ScreenPoint((float) ((xy[0] - centerX) * scale + mapView.getWidth() / 2.0),
                (float) ((xy[1] - centerY) * scale + mapView.getHeight() / 2.0));
    }

    /** View pixels per map unit. */
    double scale() {
        return Math.pow(2, zoom - 23) * mapView.getResources().getDisplayMetrics().density;
    }

    void onSizeChanged() {
        if (pendingRegion != null && hasSize()) {
            zoom = fitZoom(pendingRegion);
            pendingRegion = null;
        }
    }

    public void invalidate() {
        mapView.invalidate();
    }

    private boolean hasSize() {
        return mapView.getWidth() > 0 && mapView.getHeight() > 0;
    }

    private float fitZoom(Rect region) {
        float density = mapView.getResources().getDisplayMetrics().density;
        double fit = Math.min(mapView.getWidth() / (double) Math.max(1, region.width()),
                mapView.getHeight() / (double) Math.max(1, region.height()));
        double z = Math.floor(Math.log(fit * Math.pow(2, 23) / density) / Math.log(2));
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

}
