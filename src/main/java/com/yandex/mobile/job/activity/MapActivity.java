/*
 * onCreate makes a MapView the content view and then runs showAddresses once. showAddresses merges
 * both extras into one list and builds one marker per address that has a geo point. Each marker
 * and its address are stored at the same index of two parallel lists, so a marker can be mapped
 * back to its address. select handles both the first selection and later taps. It keeps at most
 * one marker selected, stores the chosen address in selectedAddress and shows it as the title.
 */
package com.yandex.mobile.job.activity;

import android.os.Bundle;

import com.yandex.mobile.job.maphack.HackMapOverlayItem;
import com.yandex.mobile.job.maphack.HackOverlay;
import com.yandex.mobile.job.maphack.HackOverlay$TapListener;
import com.yandex.mobile.job.model.Address;
import com.yandex.mobile.job.utils.MapHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

/**
 * A vacancy's addresses as pins on a full-screen map; a tapped pin is selected, as is the pin of
 * the address the screen was opened with.
 */
@EActivity
public class MapActivity extends BaseCoreActivity implements HackOverlay$TapListener {

    @Extra
    Address selectedAddress;

    @Extra
    ArrayList<Address> addresses;

    private MapView mapView;
    /**
     * items and itemAddresses always grow together, so index i of each refers to the same pin;
     * select depends on this to find a pin's address.
     */
    private final List<HackMapOverlayItem> items = new ArrayList<>();
    private final List<Address> itemAddresses = new ArrayList<>();
    private HackMapOverlayItem selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = new MapView(this, null);
        setContentView(mapView);
        showAddresses();
    }

    private void showAddresses() {
        List<Address> all = new ArrayList<>();
        if (addresses != null) {
            all.addAll(addresses);
        }
        // The selected address is appended only when no equal address is in the extras list, so it
        // never gets a second pin.
        if (selectedAddress != null && !all.contains(selectedAddress)) {
            all.add(selectedAddress);
        }

        MapController controller = mapView.getMapController();
        HackOverlay overlay = new HackOverlay(controller);
        overlay.setTapListener(this);
        List<GeoPoint> points = new ArrayList<>();
        HackMapOverlayItem toSelect = null;
        for (Address address : all) {
            GeoPoint point = address.getGeoPoint();
            // An address without a geo point gets no pin and no entry in either parallel list, so
            // it can never be selected.
            if (point == null) continue;
            HackMapOverlayItem item = MapHelper.createHackMarker(this, point);
            overlay.addOverlayItem(item);
            items.add(item);
            itemAddresses.add(address);
            points.add(point);
            // Only the first address equal to selectedAddress is preselected, even if equal
            // addresses follow.
            if (toSelect == null && address.equals(selectedAddress)) {
                toSelect = item;
            }
        }
        controller.getOverlayManager().addOverlay(overlay);

        // Zooming runs only when at least one pin was placed; with no pins the map keeps its
        // default view.
        if (!points.isEmpty()) {
            MapHelper.zoomToPoints(points, mapView);
        }
        if (toSelect != null) {
            select(toSelect);
        }
    }

    @Override
    public void onTap(OverlayItem item) {
        if (item instanceof HackMapOverlayItem) {
            select((HackMapOverlayItem) item);
        }
    }

    private void select(HackMapOverlayItem item) {
        // Tapping the already selected pin skips the deselect, so it stays selected.
        if (selectedItem != null && selectedItem != item) {
            selectedItem.setSelected(false);
        }
        selectedItem = item;
        item.setSelected(true);
        // A marker missing from items gives -1; it is still marked selected, but selectedAddress
        // and the title keep their old values.
        int index = items.indexOf(item);
        if (index >= 0) {
            selectedAddress = itemAddresses.get(index);
            setTitle(selectedAddress.address);
        }
        // Forces a redraw so the changed selection is shown at once.
        mapView.invalidate();
    }

}
