/*
 * Turns a JSON stream of cities and their metro maps into a flat list of Region entries, one per
 * station. Gson uses LOWER_CASE_WITH_UNDERSCORES, so a field such as lineId is read from the key
 * "line_id".
 */
package com.yandex.mobile.job.model;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetroParser {
    private final Gson gson;

    public MetroParser() {
        gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
    }

    public List<Region> parse(InputStream inputStream) {
        MetroParser$CitiesMetroMap metroCity = gson.fromJson(new InputStreamReader(inputStream), MetroParser$CitiesMetroMap.class);
        List<Region> result = new ArrayList<>();
        // The input must hold cities, and each city a metro_map with lines and stations; a missing
        // one stays null and this loop throws NullPointerException.
        for (MetroParser$CityWithMetro city : metroCity.cities) {
            // Rebuilt for each city, so a station's line id resolves only against its own city's
            // lines; a duplicate line id keeps the last color put.
            Map<Long, String> linesInfo = new HashMap<>();

            for (MetroParser$MetroLine line : city.metroMap.lines) {
                linesInfo.put(line.id, line.color);
            }

            for (MetroParser$MetroStation station : city.metroMap.stations) {
                // A station whose line id is not in the map gets a null color. Example: line {id
                // 10, color "red"} and station {id 100, name "A", line_id 10} in city 1 give
                // Region.metro(100, 1, "A", "red").
                result.add(Region.metro(station.id, city.id, station.name, linesInfo.get(station.lineId)));
            }
        }

        return result;
    }
}
