/*
 * Reads country JSON from a stream with Gson and flattens part of its tree into a list of Region.
 * Only the country with id 225 is used. Its subjects become type R; below each entity, its cities
 * become type C or, when it has none, its districts become type D. Each region records its
 * parent's id.
 */
package com.yandex.mobile.job.model;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CountryParser {

    private final Gson gson = new Gson();

    public List<Region> parse(InputStream responseStream) {
        // InputStreamReader without a charset decodes with the platform default.
        CountryParser$CountryMap map = gson.fromJson(new InputStreamReader(responseStream), CountryParser$CountryMap.class);
        return parseRegion(map);
    }

    private List<Region> parseRegion(CountryParser$CountryMap list) {
        ArrayList<Region> regions = new ArrayList<>();
        // countries must be present; a null list throws here.
        for (CountryParser$Entity country : list.countries) {
            if (country.id == 225) {
                parseEntities(country, country.subjects, regions, Region$Type.R);
            }
        }
        return regions;
    }

    private void parseEntities(CountryParser$Entity parent, List<CountryParser$Entity> list, ArrayList<Region> regions, Region$Type type) {
        // Each region is added before its own children, so the list comes out in depth-first
        // order.
        for (CountryParser$Entity entity : list) {
            Region region = new Region();
            region.parentId = parent.id;
            region.name = entity.name;
            // nameSearch is the lower-cased name with accents stripped; lower-casing uses the
            // default locale.
            region.nameSearch = StringUtils.stripAccents(entity.name.toLowerCase());
            region.id = entity.id;
            region.type = type;
            regions.add(region);
            // cities take precedence, so the districts of an entity that also has cities are never
            // read.
            if (entity.cities != null) {
                parseEntities(entity, entity.cities, regions, Region$Type.C);
            } else if (entity.districts != null) {
                parseEntities(entity, entity.districts, regions, Region$Type.D);
            }
        }
    }

}
