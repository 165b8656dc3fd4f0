/*
 * Walks the login form in login-plus-external-mail mode through three routes. The first is a
 * broker button whose first task the host refuses and whose second succeeds. The second is another
 * broker whose blank scope still counts as mail. The third opens a credentials form for the
 * service. Each route ends by checking that the form finished with RESULT_OK and reading the
 * account name it returned.
 */
package com.yandex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class MailLoginTest {

    @Test
    public void gmailAndYahooAddTheirAccountsThroughTheBrokersTaskAndOtherMailSignsInOnTheServicesForm() throws Exception {
        AmConfig config = LoginForm.config(AccountType.LOGIN | AccountType.EXTERNAL_MAIL);

        // Gmail (mode 2): a task the service refuses shows its error, the next one adds the account
        Activity form = LoginForm.start(config);
        ViewGroup buttons = LoginForm.buttons(form, 6);
        // Makes the host's /_social answer carry the failing task, so the first pass through the
        // broker is refused.
        AppHost.signInSwitch("/_social", "task=fail");
        Activity web = LoginForm.throughBroker(form, buttons.getChildAt(0));
        // The broker's URL must carry a scopes parameter.
        assertTrue(web.getIntent().getStringExtra("url"), web.getIntent().getStringExtra("url").contains("scopes="));
        AppHost.runUntil(10000, () -> "rpop create fail".equals(ShadowToast.getTextOfLatestToast()));
        // A refused task leaves the form open, which lets the same button be tapped again below.
        assertFalse(form.isFinishing());

        LoginForm.throughBroker(form, buttons.getChildAt(0));
        AppHost.runUntil(20000, form::isFinishing);
        assertEquals("ivan.petrov@gmail.com", resultName(form));

        // Yahoo sends a blank scope, which still marks a mail start
        Activity yahoo = LoginForm.start(config);
        LoginForm.throughBroker(yahoo, LoginForm.buttons(yahoo, 6).getChildAt(3));
        AppHost.runUntil(20000, yahoo::isFinishing);
        assertEquals("ivan.petrov@yahoo.com", resultName(yahoo));

        // other mail (mode 3): the login form for that service, which signs in by login and password
        form = LoginForm.start(config);
        LoginForm.buttons(form, 6).getChildAt(5).performClick();
        Activity mail = AppHost.nextActivityFrom(form, 10000);
        assertEquals(12, mail.getIntent().getIntExtra("com.yandex.auth.EXTRA_EXTERNAL_SERVICE_ID", 0));
        // The social list is removed from layout and the register button is hidden but still takes
        // space.
        assertEquals(View.GONE, mail.findViewById(R.id.am_social_list_fragment_container).getVisibility());
        assertEquals(View.INVISIBLE, mail.findViewById(R.id.am_login_credentials_register_button).getVisibility());
        ((EditText) mail.findViewById(R.id.am_credentials_login_input)).setText("ivan.petrov");
        ((EditText) mail.findViewById(R.id.am_credentials_password_input)).setText("secret123");
        mail.findViewById(R.id.am_credentials_login_button).performClick();
        // The credentials activity must finish before the form itself can finish with the result.
        AppHost.finished(mail, 20000);
        AppHost.runUntil(10000, form::isFinishing);
        assertEquals("ivan.petrov", resultName(form));
    }

    private static String resultName(Activity form) {
        ShadowActivity shadow = Shadow.extract(form);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent().getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
    }
}
