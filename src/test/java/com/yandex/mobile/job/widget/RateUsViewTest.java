/*
 * Runs the app from launch to the rate dialog and checks that a five-star rating opens the app's
 * market page, closes the dialog and sets the do-not-show flag. The prefs are seeded so the prompt
 * is due, and a market handler is installed so the intent resolves. The region dialog that appears
 * first is confirmed before the test waits for a different dialog.
 */
package com.yandex.mobile.job.widget;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;
import com.yandex.mobile.job.model.RateUsPref_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class RateUsViewTest {

    @Test
    public void fiveStarsOpenTheAppsMarketPage() throws Exception {
        // The third start, four days after the first one.
        new RateUsPref_(AppHost.app()).edit().startCounter().put(3L)
                .firstStartTimestamp().put(System.currentTimeMillis() - 4 * 24 * 3600_000L).apply();
        // Registered as a handler so the market-scheme intent resolves and is recorded as the next
        // started intent.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.yandex.mobile.job"));
        AppHost.installHandler(market);

        // Set before launch, so a location is available when the app starts.
        AppHost.setLocation(55.75, 37.62);
        AppHost.launch();
        AppHost.nextActivity(10000);
        AppHost.runUntil(10000, () -> AppHost.latestDialog() != null);
        AlertDialog region = (AlertDialog) AppHost.latestDialog();
        region.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.nextActivity(10000);
        // Waits for a dialog other than the confirmed region one, which is the rate prompt.
        AppHost.runUntil(10000, () -> AppHost.latestDialog() != null && AppHost.latestDialog() != region);
        AlertDialog rateUs = (AlertDialog) AppHost.latestDialog();

        ((RatingBar) rateUs.findViewById(R.id.ratingBar)).setRating(5);
        rateUs.findViewById(R.id.submit_rating).performClick();
        Intent opened = AppHost.nextIntent(1000);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(market.getData(), opened.getData());
        assertEquals(null, AppHost.latestDialog());
        // A top rating ends the prompt for good through the stored flag.
        assertEquals(true, new RateUsPref_(AppHost.app()).doNotShow().get());
    }
}
