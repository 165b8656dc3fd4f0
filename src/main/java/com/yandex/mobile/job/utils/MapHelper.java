/*
 * Places job markers on a Yandex MapKit map and frames the view around them. showPoints is the
 * entry point: it adds one overlay holding every point. It then either centers on a single point,
 * or converts the points' bounding box to screen coordinates, shows that region and sets a zoom
 * computed from the viewport size and display density. createHackMarker builds two-drawable
 * markers whose offsets are switched by the shared selectListener whenever their selection
 * changes.
 */
package com.yandex.mobile.job.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.maphack.HackMapOverlayItem;
import com.yandex.mobile.job.maphack.HackMapOverlayItem$SelectListener;

import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public class MapHelper {

    /**
     * Shared by every marker from createHackMarker; on selection it applies the same offset that
     * createOffsetMarker uses, and on deselection it resets both offsets to 0.
     */
    private static HackMapOverlayItem$SelectListener selectListener = new HackMapOverlayItem$SelectListener() {
        @Override
        public void onSelectionChanged(HackMapOverlayItem item, boolean selected, Drawable back) {
            if (selected) {
                // Example: a 40 by 60 drawable gives offsetX (int)(-7.0) = -7, and with height 30
                // offsetY is (int)(30 - 4.5) = 25.
                item.setOffsetX((int) (-back.getIntrinsicWidth() * 0.175));
                int height = back.getIntrinsicHeight() / 2;
                item.setOffsetY((int) (height - height * 0.15));
            } else {
                item.setOffsetX(0);
                item.setOffsetY(0);
            }
        }
    };

    public static OverlayItem createMarker(Context context, GeoPoint geoPoint) {
        Drawable back = context.getResources().getDrawable(R.drawable.map_placemark_job);
        return new OverlayItem(geoPoint, back);
    }

    public static OverlayItem createOffsetMarker(Context context, GeoPoint geoPoint) {
        // Uses the selected drawable with fixed offsets; addPointsOverlay picks this variant only
        // when exactly one point is shown.
        Drawable back = context.getResources().getDrawable(R.drawable.map_placemark_job_selected);
        OverlayItem item = new OverlayItem(geoPoint, back);
        item.setOffsetX((int) (-back.getIntrinsicWidth() * 0.175));
        int height = back.getIntrinsicHeight() / 2;
        item.setOffsetY((int) (height - height * 0.15));
        return item;
    }

    public static HackMapOverlayItem createHackMarker(Context context, GeoPoint geoPoint) {
        Drawable unselected = context.getResources().getDrawable(R.drawable.map_placemark_job);
        Drawable selected = context.getResources().getDrawable(R.drawable.map_placemark_job_selected);
        HackMapOverlayItem item = new HackMapOverlayItem(geoPoint, unselected, selected);
        item.setSelectListener(selectListener);
        return item;
    }

    public static void showPoints(Context context, MapView mapView, List<GeoPoint> points) {
        // Null or empty lists return before the map is touched, so zoomToPoints never gets an
        // empty list from here.
        if (points == null || points.isEmpty()) {
            return;
        }
        addPointsOverlay(context, mapView, points.toArray(new GeoPoint[points.size()]));
        zoomToPoints(points, mapView);
    }

    public static void addPointsOverlay(Context context, MapView mapView, GeoPoint... points) {
        if (points == null || points.length == 0) {
            return;
        }
        // Holding the MapView class monitor makes concurrent calls to this method build and add
        // their overlays one at a time.
        synchronized (MapView.class) {
            MapController controller = mapView.getMapController();
            // Every call centers on the first point; with several points, zoomToPoints later moves
            // the view to the whole region.
            controller.setPositionNoAnimationTo(points[0]);
            Overlay overlay = new Overlay(controller);

            // A lone point gets the offset marker, while several points get plain markers.
            if (points.length == 1) {
                OverlayItem item = MapHelper.createOffsetMarker(context, points[0]);
                overlay.addOverlayItem(item);
            } else {
                for (GeoPoint geoPoint : points) {
                    OverlayItem item = MapHelper.createMarker(context, geoPoint);
                    overlay.addOverlayItem(item);
                }
            }
            controller.getOverlayManager().addOverlay(overlay);
        }
    }

    public static Rect computeBounds(List<GeoPoint> points) {

        // Southwest starts at Double.MAX_VALUE, so the first point always lowers both of its
        // coordinates; northeast starts from GeoPoint's no-argument value and is raised only by
        // points above it.
        GeoPoint southwest = new GeoPoint(Double.MAX_VALUE, Double.MAX_VALUE);
        GeoPoint northeast = new GeoPoint();

        for (final GeoPoint p : points) {

            if (p.getLat() < southwest.getLat()) {
                southwest.setLat(p.getLat());
            }
            if (p.getLat() > northeast.getLat()) {
                northeast.setLat(p.getLat());
            }
            if (p.getLon() < southwest.getLon()) {
                southwest.setLon(p.getLon());
            }
            if (p.getLon() > northeast.getLon()) {
                northeast.setLon(p.getLon());
            }

        }

        // Both corners are shifted by the same -10 in x and +10 in y, so their difference, which
        // is the span used for zoom, is unchanged.
        Rect bounds = new Rect((int) CoordConversion.toXY(southwest, null).x - 10,
                (int) CoordConversion.toXY(southwest, null).y + 10,
                (int) CoordConversion.toXY(northeast, null).x - 10,
                (int) CoordConversion.toXY(northeast, null).y + 10);

        // After this, left >= right and top >= bottom whatever the direction of the screen axes,
        // which calculateZoomLevel needs to get positive spans.
        normalizeRect(bounds);
        return bounds;
    }

    public static void zoomToPoints(List<GeoPoint> points, MapView mapView) {
        MapController mapController = mapView.getMapController();
        if (points.size() == 1) {
            mapController.setPositionNoAnimationTo(points.get(0));
        } else {

            Rect computedBounds = MapHelper.computeBounds(points);

            // showRegion receives the smaller x, then the larger x, then the smaller y, then the
            // larger y.
            mapController.showRegion(computedBounds.right, computedBounds.left, computedBounds.bottom, computedBounds.top);


            // The zoom is set after showRegion, so the computed level is the last one applied.
            int zoom = getZoomForView(mapView, mapController, computedBounds);

            mapController.setZoomCurrent(zoom);
        }
    }

    public static int calculateZoomLevel(Rect viewport, float scaleModifier, Rect bounds) {
        // The result never exceeds 17, a cap applied after the two axis estimates.
        int bMapMaxZoom = 17;

        int width = viewport.right - viewport.left;
        int height = viewport.bottom - viewport.top;

        // Each axis solves viewport size = span * density / 2^(23 - zoom) for zoom. Example: width
        // 1024, span 65536 and density 2 give log2(1024 * 2^23 / 131072) = 16.
        float aZoomH = (float) (Math.log(width * Math.pow(2, 23) / ((bounds.left - bounds.right) * scaleModifier)) / Math.log(2));
        float aZoomV = (float) (Math.log(height * Math.pow(2, 23) / ((bounds.top - bounds.bottom) * scaleModifier)) / Math.log(2));
        // The smaller zoom wins, so both axes fit. A zero span makes its term infinite, so the
        // other axis decides; if both spans are zero, the cap of 17 is returned.
        float zoom = Math.min(aZoomH, aZoomV);
        zoom = Math.min(zoom, bMapMaxZoom);
        // The cast truncates, so 16.9 becomes 16, a level at which the region still fits.
        return (int) zoom;
    }

    private static int getZoomForView(MapView mapView, MapController mapController, Rect computedBounds) {
        // The viewport comes from the map controller, and the scale modifier is the screen's
        // display density.
        DisplayMetrics metrics = mapView.getContext().getResources().getDisplayMetrics();
        Rect rect = mapController.getViewport();
        return calculateZoomLevel(rect, metrics.density, computedBounds);
    }

    private static Rect normalizeRect(Rect bounds) {
        // Example: left 10 and right 50 become left 50 and right 10; the same swap is applied to
        // top and bottom below.
        if (bounds.left < bounds.right) {
            int tmp = bounds.right;
            bounds.right = bounds.left;
            bounds.left = tmp;
        }
        if (bounds.top < bounds.bottom) {
            int tmp = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = tmp;
        }
        return bounds;
    }

}
