/*
 * Checks which address the map screen selects, read back as the activity title, without launching
 * the whole app. setUp initialises the app helper and makes binding the API service hand back a
 * real binder. Each test builds the map activity from an intent naming a selected address and a
 * list of addresses, then taps screen points on the map view. The selected address wins even when
 * the list lacks it, a tap on a pin moves the selection, and a tap away from all pins keeps it.
 */
package com.yandex.mobile.job.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.network.JsonHttpService;
import com.yandex.mobile.job.model.Address;
import com.yandex.mobile.job.utils.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapActivitySelectionTest {

    private final Address tverskaya = address("Москва, ул. Тверская, 7", 55.7587f, 37.613f);
    private final Address leninsky = address("Москва, Ленинский пр., 90", 55.683f, 37.548f);
    private final Address podolsk = address("Подольск, ул. Кирова, 5", 55.426f, 37.545f);

    /**
     * Both are set by open and read by tap and the assertions, so every test must call open first.
     */
    private Activity map;
    private MapView mapView;

    @Before
    public void setUp() {
        AppHelper.init(AppHost.app());
        // The screen binds the API service, as on a device.
        Intent api = new Intent(AppHost.app(), JsonHttpService.class);
        // Robolectric does not start a service on bindService by itself. This tells the shadow
        // application which component and binder to return for this intent, so the screen's bind
        // succeeds.
        ShadowApplication shadow = Shadow.extract(AppHost.app());
        shadow.setComponentNameAndServiceForBindServiceForIntent(api, api.getComponent(),
                Robolectric.setupService(JsonHttpService.class).onBind(api));
    }

    @Test
    public void theAddressTheMapOpensWithIsSelectedAndPinnedEvenWhenTheListLacksIt() {
        // podolsk is selected but not listed; the title shows it at once, and tapping it again
        // after moving to tverskaya selects it, so it has a pin too.
        open(podolsk, tverskaya, leninsky);
        assertEquals(podolsk.address, map.getTitle().toString());

        tap(tverskaya);
        assertEquals(tverskaya.address, map.getTitle().toString());
        tap(podolsk);
        assertEquals(podolsk.address, map.getTitle().toString());
    }

    @Test
    public void aTapBesideEveryPinKeepsTheSelection() {
        open(leninsky, tverskaya, leninsky);
        // The point (1, 1) lies in a corner away from all three pins, so the selection stays on
        // leninsky, which is also listed twice.
        AppHost.tap(mapView, 1, 1);
        assertEquals(leninsky.address, map.getTitle().toString());
    }

    /**
     * Uses the activity's own intent builder, so the extras carry the keys the screen reads. setup
     * and visible run the lifecycle and attach the window so the map view is laid out.
     */
    private void open(Address selected, Address... addresses) {
        Intent intent = MapActivity_.intentBuilder(AppHost.app())
                .withSelectedAddress(selected)
                .withAddresses(new ArrayList<>(Arrays.asList(addresses)))
                .get();
        map = Robolectric.buildActivity(MapActivity_.class, intent).setup().visible().get();
        // Takes the map view as the first child of the content frame, which is where the screen
        // places it.
        mapView = (MapView) ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void tap(Address address) {
        // Projects the address's geo point to screen pixels through the map controller, so the tap
        // lands where that pin is drawn.
        ScreenPoint pin = mapView.getMapController().toScreenPoint(address.getGeoPoint());
        AppHost.tap(mapView, pin.getX(), pin.getY());
    }

    private static Address address(String text, float lat, float lng) {
        Address address = new Address();
        address.address = text;
        address.lat = lat;
        address.lng = lng;
        return address;
    }
}
