/*
 * Top-level JSON object for MetroParser: the list read from the "cities" key.
 */
package com.yandex.mobile.job.model;

import java.util.List;

class MetroParser$CitiesMetroMap {
    public List<MetroParser$CityWithMetro> cities;
}
