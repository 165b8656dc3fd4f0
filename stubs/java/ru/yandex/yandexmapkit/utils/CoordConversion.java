// Stands in for the map SDK (ru.yandex.yandexmapkit): spherical Mercator, 2^31 map units round the world.
package ru.yandex.yandexmapkit.utils;

public final class CoordConversion {

    /** Map units across the whole world; one unit is a pixel at zoom 23 (256 px tiles at zoom 0). */
    public static final double WORLD = 2147483648.0;

    private static final double MAX_LAT = 85.0511287798;

    private CoordConversion() {
    }

    /** x grows east from longitude -180, y grows south from the northern edge. */
    public static ScreenPoint toXY(GeoPoint point, ScreenPoint out) {
        if (out == null) {
            out = new ScreenPoint();
        }
        out.x = (float) xOf(point.getLon());
        out.y = (float) yOf(point.getLat());
        return out;
    }

    static double xOf(double lon) {
        return (lon + 180.0) / 360.0 * WORLD;
    }

    static double yOf(double lat) {
        double rad = Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat)));
        return (1.0 - Math.log(Math.tan(rad) + 1.0 / Math.cos(rad)) / Math.PI) / 2.0 * WORLD;
    }

    /** The map-unit position as doubles, x then y, without the float rounding of toXY. */
    public static double[] toXYExact(GeoPoint point) {
        return new double[] {xOf(point.getLon()), yOf(point.getLat())};
    }

}
