/*
 * Checks how MarketHelper.openAppPage falls back when it opens an app's store page. With only a
 * web handler installed for the store host, it opens a details URL built from the package name.
 * With no handler at all, it starts nothing. Each test starts from a fresh Activity after
 * AppHelper is bound to the host application.
 */
package com.yandex.mobile.job.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.yandex.mobile.job.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketHelperTest {

    private Activity activity;

    @Before
    public void setUp() {
        AppHelper.init(AppHost.app());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void withoutAMarketAppTheWebStorePageOpens() throws Exception {
        // Only a web VIEW handler is registered, so there is no market-scheme handler and the web
        // page is the expected target; its id query parameter carries the package name passed
        // below.
        AppHost.installHandler(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com")));

        MarketHelper.openAppPage(activity, "com.yandex.mobile.job");
        assertEquals("http://play.google.com/store/apps/details?id=com.yandex.mobile.job",
                AppHost.nextIntent(1000).getDataString());
    }

    @Test
    public void withNoStoreAtAllNothingOpens() {
        MarketHelper.openAppPage(activity, "com.yandex.mobile.job");
        // Nothing was installed in this test, so the shadow application's queue of started
        // activities stays empty and its next entry is null.
        assertNull(((ShadowApplication) Shadow.extract(AppHost.app())).getNextStartedActivity());
    }
}
