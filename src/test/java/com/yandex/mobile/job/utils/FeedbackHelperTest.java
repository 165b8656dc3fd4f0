/*
 * Checks the two fallbacks of sendFeedback. When only a browser handler for the feedback form
 * exists, it starts an intent that wraps a view intent for the form; the form's query carries
 * sentFrom=browser and the app's versionName. When no handler exists, it starts nothing, shows a
 * toast, and records the error with both Metrica and Crashlytics.
 */
package com.yandex.mobile.job.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.yandex.metrica.YandexMetrica;
import com.yandex.mobile.job.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackHelperTest {

    private Activity activity;

    @Before
    public void setUp() {
        AppHelper.init(AppHost.app());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void withoutAMailAppTheFormOpensInTheBrowserWithTheDetails() throws Exception {
        // Only a VIEW handler for the form address is installed, so no mail handler resolves.
        AppHost.installHandler(new Intent(Intent.ACTION_VIEW, Uri.parse("https://feedback.example/app/")));

        FeedbackHelper.sendFeedback(activity);
        // The started intent carries the browser intent in EXTRA_INTENT, so the form's address is
        // read from there.
        Intent browser = AppHost.nextIntent(1000).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri form = browser.getData();
        assertEquals("feedback.example", form.getHost());
        assertEquals("browser", form.getQueryParameter("sentFrom"));
        // versionName is the app's own version name, "1.11".
        assertEquals("1.11", form.getQueryParameter("versionName"));
    }

    @Test
    public void withNeitherItSaysSoAndReportsTheErrorToMetricaAndCrashlytics() {
        FeedbackHelper.sendFeedback(activity);

        // With no handler installed, no activity is started at all.
        assertNull(((ShadowApplication) Shadow.extract(AppHost.app())).getNextStartedActivity());
        assertEquals("Невозможно отправить отзыв 😓", ShadowToast.getTextOfLatestToast());
        // Reads the most recently recorded entries, so earlier tests' records do not matter; the
        // Metrica error is keyed "JobListFragment".
        assertEquals("JobListFragment", YandexMetrica.errors.get(YandexMetrica.errors.size() - 1));
        assertEquals("Can't send feedback", Crashlytics.exceptions.get(Crashlytics.exceptions.size() - 1).getMessage());
    }
}
