/*
 * List of addresses that can be ranked by data quality, then by a wanted metro station or
 * district, and turned into map points. sort() orders with Address$Comparator reversed, so richer
 * addresses come first, then moves at most one matching address to the head.
 */
package com.yandex.mobile.job.model;

import com.yandex.mobile.job.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public class Address$List extends ArrayList<Address> {

    public List<GeoPoint> getGeoPoints() {
        return getGeoPoints(this);
    }

    public void sort(Integer metro, Long district) {
        // The order is reversed because the comparator returns positive for the richer address,
        // and ascending order would put it last.
        Collections.sort(this, Collections.reverseOrder(new Address$Comparator()));

        // адрес с нужным метро или районом переносим в начало списка
        int at = findByParams(metro, district);
        // -1 means no match and leaves the ranked order as it is.
        if (at > -1) {
            add(0, remove(at));
        }
    }

    @SuppressWarnings("all")
    private int findByParams(Integer metro, Long district) {
        // A metro match stops the scan at once. A district match is recorded, but ends the scan
        // only when no metro was asked for; otherwise later district matches overwrite it while a
        // metro match is still sought. E.g. metro 5 and district 7, with district 7 at positions 1
        // and 3 and metro 5 nowhere, gives 3.
        int at = -1;
        for (int i = 0, size = size(); i < size; i++) {
            Address address = get(i);
            if (metro != null && hasMetro(metro, address)) {
                at = i;
                break;
            }
            if (district != null && district.equals(address.districtId)) {
                at = i;
                if (metro == null) {
                    break;
                }
            }
        }
        return at;
    }

    private boolean hasMetro(Integer metro, Address address) {
        if (!Utils.isEmpty(address.metro)) {
            for (Object item : address.metro) {
                // Entries are read through Number and compared by int value.
                int m = ((Number) item).intValue();
                if (metro.intValue() == m) {
                    return true;
                }
            }
        }
        return false;
    }

    public static List<GeoPoint> getGeoPoints(List<Address> addresses) {
        // Null or empty input gives null rather than an empty list. Addresses without coordinates
        // are skipped, so the result can be shorter than the input, or empty.
        if (addresses != null && !addresses.isEmpty()) {
            List<GeoPoint> result = new ArrayList<>(addresses.size());
            for (Address address : addresses) {
                GeoPoint p = address.getGeoPoint();
                if (p != null) {
                    result.add(p);
                }
            }
            return result;
        } else {
            return null;
        }
    }

    public static int getSuitableSize(List<Address> addresses) {
        // Counts addresses with coordinates by subtracting the others from the total; addresses
        // must not be null.
        int size = addresses.size();
        for (Address address : addresses) {
            if (!address.isSuitable()) {
                size--;
            }
        }
        return size;
    }

}
