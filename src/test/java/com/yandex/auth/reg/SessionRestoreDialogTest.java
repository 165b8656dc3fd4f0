/*
 * Checks that a registration whose server-side track has been dropped shows an expiry dialog. Its
 * button empties the form, and a fresh run through every step then signs up normally. The expiry
 * is switched on through AppHost.signInSwitch after the first login was accepted, so only the next
 * check meets an unknown track.
 */
package com.yandex.auth.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.yandex.auth.R;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class SessionRestoreDialogTest {

    @Test
    public void anExpiredRegistrationStartsAgainOnANewTrack() throws Exception {
        Activity reg = RegForm.start();
        RegForm.account(reg, "anna.smirnova");
        // the server forgets the form's track, as when it expires; the next check finds it unknown
        AppHost.signInSwitch("/_expire", "");
        RegForm.type(reg, R.id.am_account_login, "anna.smirnova2");
        // Moving focus off the edited login field is what the test relies on to send the new login
        // for checking; the expiry dialog comes from that check.
        RegForm.step(reg).findViewById(R.id.am_account_first_name).requestFocus();
        AppHost.runUntil(10000, () -> AppHost.latestDialog() != null);
        assertEquals("[The registration session has expired., Start again]",
                AppHost.texts(AppHost.latestDialog().getWindow().getDecorView()).toString());
        AppHost.latestDialog().findViewById(R.id.am_session_restore_button).performClick();
        // After the dialog's button the form restarts: no dialog remains and the login field is
        // blank.
        AppHost.run(1500);
        assertNull(AppHost.latestDialog());
        assertEquals("", RegForm.text(reg, R.id.am_account_login));

        // The same login as before is accepted again, now on the new track, and every later step
        // has to be repeated.
        RegForm.account(reg, "anna.smirnova");
        RegForm.question(reg);
        RegForm.tap(reg, R.id.am_actionbar_button_next);
        RegForm.type(reg, R.id.am_captcha_text, RegForm.captcha(reg));
        RegForm.tap(reg, R.id.am_actionbar_button_next);
        AppHost.runUntil(20000, reg::isFinishing);
        Intent result = ((ShadowActivity) Shadow.extract(reg)).getResultIntent();
        assertEquals("anna.smirnova", result.getStringExtra("authAccount"));
    }
}
