/*
 * Runs the account registration flow from the favourites list. The test launches to main, picks
 * the drawer's second entry and taps the login banner, then passes through the account list, the
 * sign-in form and the registration screens of the auth library. RegForm fills in the login, picks
 * a hint question and enters the captcha. The test then waits for the three auth screens to finish
 * in reverse order and checks that the session holds the login and a token and that the banner
 * hides.
 */
package com.yandex.mobile.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.yandex.auth.AccountListActivity;
import com.yandex.auth.AuthenticatorActivity;
import com.yandex.auth.reg.RegForm;
import com.yandex.auth.reg.RegistrationFragmentsActivity;
import com.yandex.mobile.job.R;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;
import com.yandex.mobile.job.utils.UserSession;
import com.yandex.mobile.job.utils.UserSession_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class RegistrationTest {

    @Test
    public void aNewUserRegistersAFreeLoginWithAHintQuestionAndIsLoggedIn() throws Exception {
        Activity main = AppHost.launchToMain(55.75, 37.62);
        // The favorite view exists only after the main screen has finished its first load.
        AppHost.runUntil(10000, () -> main.findViewById(R.id.favorite) != null);
        main.findViewById(R.id.favorite).performClick();
        // Lets the drawer open before its rows are clicked.
        AppHost.run(1000);
        ListView drawer = (ListView) main.findViewById(R.id.drawer);
        // The row at position 1, also passed as id 1, is the entry that shows the list with the
        // login banner.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        AppHost.runUntil(10000, () -> main.findViewById(R.id.login_banner).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.login_banner).performClick();
        // nextActivityFrom takes the launching activity, so each screen is matched to the one that
        // started it.
        Activity list = AppHost.nextActivityFrom(main, 10000);
        assertTrue(list instanceof AccountListActivity);
        Activity form = AppHost.nextActivityFrom(list, 10000);
        assertTrue(form instanceof AuthenticatorActivity);
        form.findViewById(R.id.am_login_credentials_register_button).performClick();
        Activity reg = AppHost.nextActivityFrom(form, 10000);
        assertTrue(reg instanceof RegistrationFragmentsActivity);
        AppHost.run(1000);

        RegForm.account(reg, "anna.smirnova");
        RegForm.question(reg);
        RegForm.tap(reg, R.id.am_actionbar_button_next);
        // RegForm.captcha reads the captcha from the screen, and that text is typed back in before
        // the second tap on next.
        RegForm.type(reg, R.id.am_captcha_text, RegForm.captcha(reg));
        RegForm.tap(reg, R.id.am_actionbar_button_next);
        // Waited for in reverse launch order: registration closes first, then the form, then the
        // account list.
        AppHost.finished(reg, 20000);
        AppHost.finished(form, 20000);
        AppHost.finished(list, 20000);

        UserSession session = UserSession_.getInstance_(main);
        assertEquals("anna.smirnova", session.getAccountName());
        // Using the token as the assertion message shows its actual value if the prefix check
        // fails.
        assertTrue(session.getAccountToken(), session.getAccountToken().startsWith("oa-"));
        AppHost.runUntil(10000, () -> main.findViewById(R.id.login_banner).getVisibility() == View.GONE);
    }
}
