/*
 * Stars a vacancy while signed out, then signs in from the favorites banner: first a wrong
 * password, which keeps the form open with an error, then the right one. Both activities then
 * close and the session holds the account. Finally the API is polled with the session's token
 * until its favorites include the starred id, showing the locally starred vacancy was sent under
 * the account. signIn and favoritesOf are the shared steps.
 */
package com.yandex.mobile.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.yandex.auth.AccountListActivity;
import com.yandex.auth.AuthenticatorActivity;
import com.yandex.mobile.job.R;
import com.yandex.mobile.job.adapter.holder.JobSnippetViewHolder;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;
import com.yandex.mobile.job.utils.UserSession;
import com.yandex.mobile.job.utils.UserSession_;
import com.yandex.mobile.job.widget.LoginButton;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class LoginTest {

    @Test
    public void bannerLoginShowsAWrongPasswordThenSignsInAndTheNextApiCallCarriesTheToken() throws Exception {
        Activity main = AppHost.launchToMain(55.75, 37.62);
        AppHost.runUntil(10000, () -> main.findViewById(R.id.favorite) != null);

        // signed out, a starred vacancy waits for the account
        View star = main.findViewById(R.id.favorite);
        // The vacancy id is read from the view holder stored in the star's tag.
        String starred = ((JobSnippetViewHolder) star.getTag()).jobPreview.id;
        star.performClick();
        AppHost.run(1000);
        ListView drawer = (ListView) main.findViewById(R.id.drawer);
        // Switches to the list where the signed-out banner appears, then waits until the banner is
        // visible.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        AppHost.runUntil(10000, () -> main.findViewById(R.id.login_banner).getVisibility() == View.VISIBLE);

        LoginButton banner = (LoginButton) main.findViewById(R.id.login_banner);
        banner.performClick();
        // The banner opens the account list, which opens the password form, as the instance checks
        // confirm.
        Activity list = AppHost.nextActivityFrom(main, 10000);
        assertTrue(list instanceof AccountListActivity);
        Activity form = AppHost.nextActivityFrom(list, 10000);
        assertTrue(form instanceof AuthenticatorActivity);

        signIn(form, "ivan.petrov", "wrong");
        // The error text is looked for among all texts on the form; the form must still be open
        // afterwards.
        AppHost.runUntil(10000, () -> AppHost.texts(form.getWindow().getDecorView()).contains("Wrong login or password"));
        assertFalse(form.isFinishing());

        signIn(form, "ivan.petrov", "secret123");
        // The form closes first and then the account list.
        AppHost.finished(form, 20000);
        AppHost.finished(list, 20000);

        UserSession session = UserSession_.getInstance_(main);
        assertEquals("ivan.petrov", session.getAccountName());
        String token = session.getAccountToken();
        // The token itself is the failure message, so a wrong prefix shows the value received.
        assertTrue(token, token.startsWith("oa-"));
        AppHost.runUntil(10000, () -> main.findViewById(R.id.login_banner).getVisibility() == View.GONE);
        // the favorites sync after login reached the API with the account's token
        AppHost.runUntil(10000, () -> favoritesOf(token).contains("\"" + starred + "\""));
    }

    /**
     * Fills both fields and presses login without waiting; the caller decides what to wait for.
     */
    private static void signIn(Activity form, String login, String password) {
        ((EditText) form.findViewById(com.yandex.auth.R.id.am_credentials_login_input)).setText(login);
        ((EditText) form.findViewById(com.yandex.auth.R.id.am_credentials_password_input)).setText(password);
        form.findViewById(com.yandex.auth.R.id.am_credentials_login_button).performClick();
    }

    /**
     * Sends a request to the favorites endpoint with the OAuth header and returns the whole body
     * as UTF-8 text. The caller looks for the id in quotes, so for example v1 does not match
     * inside v12.
     */
    private static String favoritesOf(String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppHost.startJobApi() + "/favorites").openConnection();
        connection.setRequestProperty("Authorization", "OAuth " + token);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
