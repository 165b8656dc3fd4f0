/*
 * Drives the main screen's drawer buttons end to end under Robolectric. It launches the app to the
 * main screen at fixed coordinates and taps the support button, which must raise a chooser
 * wrapping a prefilled feedback mail. It then taps the about button, which must open the about
 * screen showing the version.
 */
package com.yandex.mobile.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.yandex.mobile.job.R;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class MainActivityTest {

    @Test
    public void theDrawerSendsFeedbackByMailAndShowsAbout() throws Exception {
        // Registered before launch and before any click, because the support click below expects a
        // mail intent it can wrap in a chooser.
        AppHost.installHandler(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@help.example")));
        Activity main = AppHost.launchToMain(55.75, 37.62);

        main.findViewById(R.id.contact_support_button).performClick();
        // The click does not open a mail app directly. It fires a chooser whose EXTRA_INTENT
        // carries the actual mailto intent, which is unwrapped next.
        Intent chooser = AppHost.nextIntent(1000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@help.example", mail.getDataString());
        assertEquals("Feedback on the Jobs app", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // Checked by substring because the body holds more text than these two lines; passing the
        // body as the message prints the whole mail if the check fails.
        assertTrue(body, body.contains("versionName: 1.11") && body.contains("buildNumber: 376"));

        main.findViewById(R.id.about_button).performClick();
        Activity about = AppHost.nextActivity(1000);
        // The screen actually started is the underscore subclass, so the type check targets it
        // rather than the plain class.
        assertTrue(about instanceof AboutActivity_);
        assertEquals("Version 1.11", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }
}
