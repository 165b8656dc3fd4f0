/*
 * Follows a user from the main list into vacancy v2 and through its offers button to the map
 * screen. Every address the map received in its intent must have a pin inside the visible map, and
 * tapping each pin must put that address in the action bar title. The map has to be laid out
 * before points are projected, which is why the test waits for a non-zero width.
 */
package com.yandex.mobile.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ViewGroup;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;
import com.yandex.mobile.job.model.Address;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class MapActivityTest {

    @Test
    public void theMapShowsAPinPerAddressOfTheVacancyAndATapSelectsIt() throws Exception {
        // v2 is expected to carry two addresses, as asserted below.
        Activity detail = MainList.open(MainList.start(), "v2");
        // The offers view shows only once the detail screen has loaded, so it is waited for before
        // the click.
        AppHost.runUntil(10000, () -> detail.findViewById(R.id.offers).isShown());
        detail.findViewById(R.id.offers).performClick();
        Activity map = AppHost.nextActivity(10000);
        MapView mapView = (MapView) ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
        // Before layout the width is zero, and every projected point would fail the bounds check
        // below.
        AppHost.runUntil(5000, () -> mapView.getWidth() > 0);

        @SuppressWarnings("unchecked")
        List<Address> addresses = (List<Address>) map.getIntent().getSerializableExtra("addresses");
        assertEquals(2, addresses.size());
        for (Address address : addresses) {
            ScreenPoint pin = mapView.getMapController().toScreenPoint(address.getGeoPoint());
            // The bounds are strict, so a pin on the edge of the view or outside it fails; this
            // catches a map that is not centred on the addresses.
            assertTrue(pin.getX() > 0 && pin.getX() < mapView.getWidth() && pin.getY() > 0 && pin.getY() < mapView.getHeight());
            AppHost.tap(mapView, pin.getX(), pin.getY());
            // the selected address shows as the title of the screen's action bar
            ActionBar bar = ((ActionBarActivity) map).getSupportActionBar();
            assertTrue(bar.isShowing());
            assertEquals(address.address, bar.getTitle().toString());
        }
    }
}
