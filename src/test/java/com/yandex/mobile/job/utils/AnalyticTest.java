/*
 * Launches to the main screen and checks the Metrica reporter for the current build. Its first
 * event must be first_launch, its session must be active, and its maximum report count must be 1.
 */
package com.yandex.mobile.job.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import com.yandex.metrica.MetricaReporter;
import com.yandex.metrica.YandexMetricaInternal;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class AnalyticTest {

    @Test
    public void theStartsEventsAndScreensReachTheMainTracker() throws Exception {
        // The reporter is looked up by key, and the key depends on whether the app is debuggable,
        // so the test inspects the one matching this build.
        boolean debuggable = (AppHost.app().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        MetricaReporter tracker = (MetricaReporter) YandexMetricaInternal.getReporter(AppHost.app(),
                debuggable ? "MAIN_DEBUG_API_KEY_PLACEHOLDER" : "MAIN_RELEASE_API_KEY_PLACEHOLDER");

        AppHost.launchToMain(55.75, 37.62);

        assertEquals("first_launch", tracker.events.get(0).name);
        assertTrue(tracker.sessionActive);
        assertEquals(1, tracker.maxReportsCount);
    }
}
