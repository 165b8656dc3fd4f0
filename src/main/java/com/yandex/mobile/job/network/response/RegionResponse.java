/*
 * Gson model of the region reply; CurrentLocationProvider turns it into a Region.
 */
package com.yandex.mobile.job.network.response;

/**
 * Reply of /region: the id and name of the city nearest to the given coordinates, as in the Region
 * table.
 */
public class RegionResponse {

    public long rid;
    public String name;
}
