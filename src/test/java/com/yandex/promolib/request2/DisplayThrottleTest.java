/*
 * Checks whether DisplayThrottle lets a campaign request go out. Each call to throttle(...) builds
 * a fresh DisplayThrottle over the same PreferencesStore, so the intervals and last-shown time
 * written through one instance are what the next instance reads. For that reason each test calls
 * updateLimits before any canShow. The time the last banner closed reaches the throttle through
 * the BoundApp's InternalConfig extras.
 */
package com.yandex.promolib.request2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.yandex.promolib.service.BoundApp;
import com.yandex.promolib.service.InternalConfig;
import com.yandex.promolib.storage.PreferencesStore;
import com.yandex.promolib.util.CampaignXmlParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DisplayThrottleTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PreferencesStore store = new PreferencesStore(context);

    /** A throttle for a request whose last banner closed that many minutes ago (none when negative). */
    private DisplayThrottle throttle(long closedMinutesAgo) {
        BoundApp app = new BoundApp(context, context.getPackageName(), 1);
        Bundle extras = new Bundle();
        // A negative argument sets a start of 0; otherwise the start is that many minutes before
        // now.
        new InternalConfig().setHideIntervalStartTime(closedMinutesAgo < 0 ? 0
                : System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(closedMinutesAgo)).putInBundle(extras);
        // The config is written into a Bundle and read back with fromBundle before it is set on
        // the app.
        app.setExtras(InternalConfig.fromBundle(extras));
        return new DisplayThrottle(store, app);
    }

    @Test
    public void aClosedBannerHoldsRequestsForTheDisplayInterval() {
        // display_interval is 30 minutes: a banner closed 29 minutes ago still blocks, one closed
        // 31 minutes ago does not, and with no close nothing blocks.
        throttle(-1).updateLimits(CampaignXmlParser.parseXml("<campaigns display_interval=\"30\" empty_interval=\"5\"/>"));
        assertTrue(throttle(-1).canShow());
        assertFalse(throttle(29).canShow());
        assertTrue(throttle(31).canShow());
    }

    @Test
    public void anEmptyAnswerHoldsRequestsForTheEmptyInterval() {
        throttle(-1).updateLimits(CampaignXmlParser.parseXml("<campaigns display_interval=\"30\" empty_interval=\"5\"/>"));
        // With empty_interval at 5 minutes, a last-shown time of now blocks and a time 6 minutes
        // back allows.
        throttle(-1).setLastShownTime(System.currentTimeMillis());
        assertFalse(throttle(-1).canShow());
        throttle(-1).setLastShownTime(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(6));
        assertTrue(throttle(-1).canShow());
    }
}
