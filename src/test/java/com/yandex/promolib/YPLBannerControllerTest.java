/*
 * Tests YPLBannerController on a bare Activity without the app. A text banner is announced, the
 * main looper is idled so it lays out, and reports are collected through the reportable callback.
 * Timing is driven by idling the looper. Reaching the 15 s timeout closes the banner, counts an
 * exposure and starts a sync service naming the campaign, while an early close counts none. The
 * class also checks button placement by alignment and that a closed banner can be shown again on
 * the same activity.
 */
package com.yandex.promolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.yandex.promolib.campaign.BannerInfo;
import com.yandex.promolib.report.CampaignReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YPLBannerControllerTest {

    /**
     * Every CampaignReport the controller emits, in order; the display event comes first.
     */
    private final List<CampaignReport> reports = new ArrayList<>();

    /**
     * Announcement callbacks are ignored; these tests look only at reports, views and started
     * services.
     */
    private final YPLBannerController$OnAnnouncement announcement = new YPLBannerController$OnAnnouncement() {
        @Override
        public void onAnnouncementFinished(boolean showed) {
        }

        @Override
        public void onBannerClosed() {
        }
    };

    /**
     * The exposure checks below depend on the timeout of 15 s and the sufficient exposure of 3 s
     * set here.
     */
    private static BannerInfo textBanner(String alignment) {
        BannerInfo banner = new BannerInfo();
        banner.setFormat("text");
        banner.setCampaignId("c1");
        banner.setTitle("Title");
        banner.setText("Text");
        banner.setHrefUrl("http://promo.example/app");
        banner.setConfirmBtnCaption("Open");
        banner.setCancelBtnCaption("Close");
        banner.setAlignment(alignment);
        banner.setPosition("bottom");
        banner.setTimeout(15);
        banner.setSufficientExposureTime(3);
        banner.setOrder(2);
        return banner;
    }

    private YPLBannerController show(Activity activity, BannerInfo banner) {
        YPLBannerController controller = new YPLBannerController(banner, new WeakReference<>(activity), announcement);
        controller.setReportableCallback(reports::add);
        // announce must accept the banner, and idling then runs the posted work that adds its
        // views.
        assertTrue(controller.announce());
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static View area(Activity activity) {
        View area = activity.findViewById(com.yandex.mobile.job.R.id.ypl_banner_area);
        return area != null && area.isShown() ? area : null;
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Pops the next started service from the application's shadow queue, or null when there is
     * none.
     */
    private static Intent nextSync() {
        ShadowApplication app = Shadow.extract(RuntimeEnvironment.getApplication());
        return app.getNextStartedService();
    }

    @Test
    public void confirmButtonStandsOnTheSideItsPositionNames() {
        for (String side : new String[] {"left", "right"}) {
            Activity activity = activity();
            show(activity, textBanner(side));
            View open = PromoRun.button(area(activity), "Open");
            View close = PromoRun.button(area(activity), "Close");
            // With right alignment Open lies to the right of Close, and with left alignment to its
            // left; the side string labels a failure.
            assertEquals(side, "right".equals(side), open.getLeft() > close.getLeft());
        }
    }

    @Test
    public void bannerLeftUntilItsTimeoutClosesAndCountsAnExposure() {
        Activity activity = activity();
        show(activity, textBanner("right"));
        ((ShadowLooper) Shadow.extract(Looper.getMainLooper())).idleFor(Duration.ofSeconds(15));
        // The 15 s of looper time idled above reach the timeout, so the area is gone.
        assertNull(area(activity));
        assertEquals(2, reports.size());
        assertEquals("display", reports.get(0).getEventType());
        // After the full timeout the report carries 3; an early close below carries 2 instead.
        assertEquals(3, reports.get(1).getExposureNum());
        assertEquals("NONE", reports.get(1).getReportType());
        // A counted exposure starts the sync service with the popped cause and the campaign id.
        Intent sync = nextSync();
        assertEquals("CAUSE_BANNER_POPPED", sync.getStringExtra("CAUSE"));
        assertEquals("c1", sync.getStringExtra("SYNC_DATA"));
    }

    @Test
    public void bannerIgnoredBeforeItsSufficientExposureTimeIsNotCounted() {
        Activity activity = activity();
        YPLBannerController controller = show(activity, textBanner("right"));
        // Closed at once, before 3 s of sufficient exposure have passed.
        controller.close();
        assertNull(area(activity));
        assertEquals(2, reports.get(1).getExposureNum());
        // An uncounted exposure starts no sync service.
        assertNull(nextSync());
    }

    @Test
    public void bannerShownAgainOnTheSameActivityIsVisible() {
        Activity activity = activity();
        // Closing the first banner and announcing again must bring the area back, not leave it
        // hidden.
        show(activity, textBanner("right")).close();
        show(activity, textBanner("right"));
        assertNotNull(area(activity));
    }
}
