/*
 * Closes the text banner on the main screen and checks what follows. The banner goes, one report
 * with reaction close is logged, and the campaign's stored exposures become -1. A new session then
 * brings no second campaign request and no second display.
 */
package com.yandex.promolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PromoBannerCloseTest {

    @Test
    public void closedBannerIsRemovedAndNotShownInTheNextSession() throws Exception {
        Activity main = PromoRun.openMainScreen();
        View banner = PromoRun.awaitBanner(main);

        PromoRun.button(banner, "Close").performClick();
        assertNull(PromoRun.banner(main));
        List<Map<String, Object>> reports = PromoRun.events(main, "report");
        assertEquals(1, reports.size());
        assertEquals("close", reports.get(0).get("reaction"));
        // The -1 is stored asynchronously, so the looper runs until the provider shows it.
        AppHost.runUntil(5000, () -> Integer.valueOf(-1).equals(PromoRun.exposures(main, "job-text-1")));

        // A new session: the display interval that the close started keeps the library from asking.
        YPLAdPromoter.getInstance(main).rollBackTimeLeftToThePast();
        // Pausing and resuming the activity starts a new session.
        AppHost.pause(main);
        AppHost.resume(main);
        // Four seconds of looper time, in which a banner would reappear if the library asked
        // again.
        AppHost.run(4000);
        assertNull(PromoRun.banner(main));
        // Still one request in total, so the new session made none.
        assertEquals(1, PromoRun.campaignRequests());
        assertEquals(1, PromoRun.events(main, "display").size());
    }
}
