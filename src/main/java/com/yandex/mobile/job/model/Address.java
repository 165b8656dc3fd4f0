/*
 * Serializable address entry with coordinates, optional text, metro ids and district, read from
 * JSON with district-id mapped to districtId.
 */
package com.yandex.mobile.job.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public class Address implements Serializable {

    public float lng, lat;
    public String address;
    public long rid;

    public List<Integer> metro;
    public Region$List metroData;

    @SerializedName("district-id")
    public long districtId;
    public Region districtData;

    /**
     * A zero in either coordinate counts as having no coordinates.
     */
    public boolean isSuitable() {
        return lng != 0 && lat != 0;
    }

    public GeoPoint getGeoPoint() {
        // Latitude is passed to GeoPoint first.
        return isSuitable() ? new GeoPoint(lat, lng) : null;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Address) {
            return ((Address) o).lng == lng
                    && ((Address) o).lat == lat;
        } else {
            return super.equals(o);
        }
    }

}
