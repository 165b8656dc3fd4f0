/*
 * Builds four addresses that differ in text, coordinates, district and metro, sorts them with
 * Address$List.sort for a given metro and district id, and compares the resulting order by name.
 */
package com.yandex.mobile.job.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The order of a vacancy's addresses on its details screen: the one that the list row showed
 * (its metro or district) first, then those with coordinates and text before bare ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddressListTest {

    /**
     * placed alone has a metro (1012) and coordinates; district has only district id 120006;
     * textOnly has only text; bare has nothing.
     */
    private final Address bare = address(null, 0, 0, null);
    private final Address placed = address("Москва, ул. Тверская, 7", 55.7587f, 120001, 1012);
    private final Address textOnly = address("Подольск, ул. Кирова, 5", 0, 0, null);
    private final Address district = address(null, 0, 120006, null);

    @Test
    public void theSnippetsMetroOrElseItsDistrictComesFirst() {
        // With metro 1045 nothing matches a metro, so district 120006 brings the district address
        // first. With metro 1012 the placed address matches and leads, and the district address
        // falls behind textOnly because it has neither text nor coordinates.
        assertEquals("district placed textOnly bare", sorted(1045, 120006L));
        assertEquals("placed textOnly district bare", sorted(1012, 120006L));
    }

    @Test
    public void withoutAMatchAddressesWithCoordinatesAndTextLead() {
        // Neither metro 2011 nor district 120107 matches any address, so only coordinates and text
        // decide the order.
        assertEquals("placed textOnly district bare", sorted(2011, 120107L));
    }

    /** The sorted order by name: Address.equals looks at coordinates only. */
    private String sorted(Integer metro, Long districtId) {
        Address$List list = new Address$List();
        list.addAll(Arrays.asList(bare, district, textOnly, placed));
        list.sort(metro, districtId);
        StringBuilder names = new StringBuilder();
        for (Address address : list) {
            // Names are chosen by identity, because three of the addresses have zero coordinates
            // and would be equal under equals.
            names.append(names.length() > 0 ? " " : "").append(address == bare ? "bare" : address == placed
                    ? "placed" : address == textOnly ? "textOnly" : "district");
        }
        return names.toString();
    }

    private static Address address(String text, float lat, long districtId, Integer metro) {
        Address address = new Address();
        address.address = text;
        address.lat = lat;
        // lng is set only when lat is non-zero, so an address has either both coordinates or
        // neither.
        address.lng = lat == 0 ? 0 : 37.6f;
        address.districtId = districtId;
        // A null metro stays null and is not an empty list.
        address.metro = metro == null ? null : Arrays.asList(metro);
        return address;
    }
}
