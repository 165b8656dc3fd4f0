/*
 * Drives the registration form through two rejected inputs and then a successful sign-up. The
 * first rejected input is a login already in use, whose suggestion dialog supplies a replacement;
 * the second is a wrong captcha answer, which brings a new picture and an emptied field. RegForm
 * fills and taps the form's steps, while AppHost runs the app and exposes the dialog most recently
 * shown. The steps must run in this order, since the captcha step only follows accepted account
 * and question steps. The test ends by reading the login from the activity's result intent.
 */
package com.yandex.auth.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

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
public class RegistrationFormTest {

    @Test
    public void aTakenLoginAndAWrongCaptchaShowTheirErrorsOnTheirFields() throws Exception {
        Activity reg = RegForm.start();
        RegForm.account(reg, "ivan.petrov");
        assertTrue(RegForm.shown(reg, R.id.am_account_login_error));
        assertEquals("This login is already taken", RegForm.text(reg, R.id.am_account_login_error));
        // the taken login offers free ones built from the names; the one picked is checked again
        assertEquals("[Available logins, anna.smirnova, annasmirnova, smirnova.anna, asmirnova, anna-smirnova]",
                AppHost.texts(AppHost.latestDialog().getWindow().getDecorView()).toString());
        // The index counts only the suggestions, not the dialog's title. So 0 is anna.smirnova, 1
        // is annasmirnova and 2 is smirnova.anna, which is what the next line expects in the login
        // field.
        RegForm.pick(2);
        assertEquals("smirnova.anna", RegForm.text(reg, R.id.am_account_login));
        // The picked login is checked again, and its acceptance is what hides the earlier error.
        assertFalse(RegForm.shown(reg, R.id.am_account_login_error));
        RegForm.question(reg);
        RegForm.tap(reg, R.id.am_actionbar_button_next);

        RegForm.captcha(reg);
        ImageView image = (ImageView) RegForm.step(reg).findViewById(R.id.am_captcha_view);
        // Keeps the current drawable so the wait below can tell when a different picture has
        // replaced it, the sign that the reply to the wrong answer arrived.
        Object first = image.getDrawable();
        RegForm.type(reg, R.id.am_captcha_text, "0000");
        RegForm.tap(reg, R.id.am_actionbar_button_next);
        AppHost.runUntil(10000, () -> image.getDrawable() != first);
        assertTrue(RegForm.shown(reg, R.id.am_captcha_text_error));
        assertEquals("Enter the characters from the picture", RegForm.text(reg, R.id.am_captcha_text_error));
        // A rejected answer also empties the field, so the next attempt starts from blank text.
        assertEquals("", RegForm.text(reg, R.id.am_captcha_text));

        // The string returned by the captcha helper is typed in as the answer this time.
        RegForm.type(reg, R.id.am_captcha_text, RegForm.captcha(reg));
        RegForm.tap(reg, R.id.am_actionbar_button_next);
        // The activity finishing marks the end of registration; its result is then read through
        // Robolectric's ShadowActivity.
        AppHost.runUntil(20000, reg::isFinishing);
        Intent result = ((ShadowActivity) Shadow.extract(reg)).getResultIntent();
        assertEquals("smirnova.anna", result.getStringExtra("authAccount"));
    }
}
