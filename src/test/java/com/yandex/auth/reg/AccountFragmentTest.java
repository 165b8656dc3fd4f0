/*
 * Walks the account step of registration. The suggest button lists free logins built from the
 * first and last name, and a pick fills the login. The password is checked for length, for
 * equality with the login and for strength, and the retyped password must match. Each check runs
 * when focus leaves a field, which the helpers cause by focusing the first-name field.
 */
package com.yandex.auth.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yandex.auth.R;
import com.yandex.auth.widget.PasswordStrengthBar;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDrawable;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class AccountFragmentTest {

    @Test
    public void suggestionsFillTheLoginThePasswordIsCheckedForRulesAndStrengthAndTheRetypeMustMatch() throws Exception {
        Activity reg = RegForm.start();
        RegForm.type(reg, R.id.am_account_first_name, "Anna");
        RegForm.type(reg, R.id.am_account_last_name, "Smirnova");
        // the suggest button offers free logins made from the names; a pick fills the login
        RegForm.tap(reg, R.id.am_account_suggest_login);
        AppHost.runUntil(10000, () -> AppHost.latestDialog() != null);
        assertEquals("[Available logins, anna.smirnova, annasmirnova, smirnova.anna, asmirnova, anna-smirnova]",
                AppHost.texts(AppHost.latestDialog().getWindow().getDecorView()).subList(0, 6).toString());
        // Row 0 is the first suggestion, anna.smirnova.
        RegForm.pick(0);
        assertEquals("anna.smirnova", RegForm.text(reg, R.id.am_account_login));

        password(reg, "abc");
        assertEquals("The password is too short", RegForm.text(reg, R.id.am_account_password_error));
        // A password equal to the login is refused even though it is long enough.
        password(reg, "anna.smirnova");
        assertEquals("The password must differ from the login", RegForm.text(reg, R.id.am_account_password_error));

        // the server's "weak" warning makes a valid password medium; none makes it strong
        PasswordStrengthBar bar = (PasswordStrengthBar) RegForm.step(reg).findViewById(R.id.am_account_password_strength);
        password(reg, "12345678");
        assertFalse(RegForm.shown(reg, R.id.am_account_password_error));
        // Progress is 8 for a medium password and 10 for a strong one, and the drawable changes to
        // match.
        assertEquals(8, bar.getProgress());
        assertEquals(R.drawable.ui_kit_medium_password, drawable(bar));
        password(reg, "Str0ngPass");
        assertEquals(10, bar.getProgress());
        assertEquals(R.drawable.ui_kit_strong_password, drawable(bar));

        // The retype differs in its last letter; the mismatch shows only after focus leaves the
        // field.
        RegForm.type(reg, R.id.am_account_password_retype, "Str0ngPas");
        RegForm.step(reg).findViewById(R.id.am_account_first_name).requestFocus();
        AppHost.run(300);
        assertTrue(RegForm.shown(reg, R.id.am_account_password_retype_error));
        assertEquals("The passwords do not match", RegForm.text(reg, R.id.am_account_password_retype_error));
        RegForm.type(reg, R.id.am_account_password_retype, "Str0ngPass");
        RegForm.step(reg).findViewById(R.id.am_account_first_name).requestFocus();
        AppHost.run(300);
        assertFalse(RegForm.shown(reg, R.id.am_account_password_retype_error));
    }

    /**
     * Returns the resource id the bar's progress drawable was created from, which tells which
     * strength image is shown.
     */
    private static int drawable(PasswordStrengthBar bar) {
        return ((ShadowDrawable) Shadow.extract(bar.getProgressDrawable())).getCreatedFromResId();
    }

    private static void password(Activity reg, String text) {
        RegForm.type(reg, R.id.am_account_password, text);
        RegForm.step(reg).findViewById(R.id.am_account_first_name).requestFocus();
        AppHost.run(1500);
    }
}
