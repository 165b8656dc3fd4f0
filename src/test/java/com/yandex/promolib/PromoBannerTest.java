/*
 * Follows a first session on the main screen. The matching campaign's text banner appears, the
 * other campaign is not shown and has no stored row, and there is exactly one campaign request and
 * one display event. Tapping Open starts a VIEW intent for the campaign link, removes the banner
 * and reports a click with exposure number 1.
 */
package com.yandex.promolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PromoBannerTest {

    @Test
    public void mainScreenShowsTheMatchingTextBannerAndItsLinkOpensOnClick() throws Exception {
        Activity main = PromoRun.openMainScreen();
        View banner = PromoRun.awaitBanner(main);
        List<String> texts = AppHost.texts(banner);
        assertTrue(texts.toString(), texts.contains("Promo stand-in"));
        // The whole window is searched, not only the banner, so the other campaign's title appears
        // nowhere.
        assertFalse(texts.toString(), AppHost.texts(main.getWindow().getDecorView()).contains("Absent app"));
        assertEquals(1, PromoRun.campaignRequests());
        // Zero means a row exists with no counted exposure; null means no row at all.
        assertEquals(Integer.valueOf(0), PromoRun.exposures(main, "job-text-1"));
        assertNull(PromoRun.exposures(main, "absent-image-1"));
        List<Map<String, Object>> displays = PromoRun.events(main, "display");
        assertEquals(1, displays.size());
        assertEquals("job-text-1", displays.get(0).get("campaign_id"));

        PromoRun.button(banner, "Open").performClick();
        // Read from the activity's shadow, which records the intents that activity started.
        Intent link = ((ShadowActivity) Shadow.extract(main)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://promo.example/app", link.getDataString());
        assertNull(PromoRun.banner(main));

        List<Map<String, Object>> reports = PromoRun.events(main, "report");
        assertEquals(1, reports.size());
        assertEquals("click", reports.get(0).get("reaction"));
        assertEquals("1", reports.get(0).get("exposure_num"));
        // A reacted campaign is put out of rotation in the library's store.
        AppHost.runUntil(5000, () -> Integer.valueOf(-1).equals(PromoRun.exposures(main, "job-text-1")));
    }
}
