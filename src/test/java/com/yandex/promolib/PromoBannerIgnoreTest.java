/*
 * Leaves the main screen while the text banner has been shown past its sufficient exposure time.
 * It checks that the banner is removed, a report with reaction none and exposure number 1 is
 * logged, and the stored exposures reach 1. After a return the banner stays away.
 */
package com.yandex.promolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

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
public class PromoBannerIgnoreTest {

    @Test
    public void leavingTheScreenRemovesTheBannerAndCountsAnExposure() throws Exception {
        Activity main = PromoRun.openMainScreen();
        PromoRun.awaitBanner(main);
        // Shown for longer than its sufficient exposure time, 3 s.
        AppHost.run(3500);

        // Pausing the activity is the leave; the banner is gone right after it.
        AppHost.pause(main);
        assertNull(PromoRun.banner(main));
        List<Map<String, Object>> reports = PromoRun.events(main, "report");
        assertEquals(1, reports.size());
        assertEquals("none", reports.get(0).get("reaction"));
        assertEquals("1", reports.get(0).get("exposure_num"));
        AppHost.runUntil(5000, () -> Integer.valueOf(1).equals(PromoRun.exposures(main, "job-text-1")));

        AppHost.resume(main);
        // Three seconds after resuming, no banner has come back.
        AppHost.run(3000);
        assertNull(PromoRun.banner(main));
    }
}
