/*
 * computeBounds turns geo points into a Rect, and calculateZoomLevel fits that Rect into a
 * 1080x1920 viewport at density 3. Two points apart fit at zoom 12. A single point gives 17, which
 * the test name calls the capped zoom. It runs as plain JUnit.
 */
package com.yandex.mobile.job.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public class MapHelperTest {

    /**
     * A 1080 by 1920 pixel viewport shared by both zoom calculations.
     */
    private final Rect viewport = new Rect(0, 0, 1080, 1920);

    @Test
    public void twoAddressesApartZoomToFitBothAndOneAddressGetsTheCappedZoom() {
        Rect two = MapHelper.computeBounds(Arrays.asList(new GeoPoint(55.7587, 37.613), new GeoPoint(55.683, 37.548)));
        assertEquals(12, MapHelper.calculateZoomLevel(viewport, 3f, two));

        Rect one = MapHelper.computeBounds(Collections.singletonList(new GeoPoint(55.7587, 37.613)));
        assertEquals(17, MapHelper.calculateZoomLevel(viewport, 3f, one));
    }
}
