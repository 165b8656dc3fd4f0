/*
 * Feeds a crash to the default uncaught exception handler installed under HostApplication. The
 * test checks two effects: an RTC alarm whose PendingIntent relaunches SplashActivity_, and
 * hand-off of the same throwable to the handler that was in place before.
 */
package com.yandex.mobile.job.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.AlarmManager;
import android.content.Context;

import com.yandex.mobile.job.activity.SplashActivity_;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class YaUncaughtExceptionHandlerTest {

    @Test
    public void aCrashSchedulesTheSplashAndGoesOnToTheDevicesHandler() {
        RuntimeException crash = new RuntimeException("boom");
        // The handler is called directly on the test thread, so nothing is really thrown and the
        // test keeps running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        ShadowAlarmManager alarms = Shadow.extract(AppHost.app().getSystemService(Context.ALARM_SERVICE));
        // The relaunch is expected to be the next scheduled alarm.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        ShadowPendingIntent relaunch = Shadow.extract(alarm.operation);
        assertEquals(SplashActivity_.class.getName(), relaunch.getSavedIntent().getComponent().getClassName());
        // AppHost.run is expected to surface the forwarded crash as an AssertionError caused by
        // the original exception. fail is reached only if nothing got it.
        try {
            AppHost.run(0);
            fail("the host's handler did not get the crash");
        } catch (AssertionError e) {
            assertSame(crash, e.getCause());
        }
    }
}
