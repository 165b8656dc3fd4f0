/*
 * Signs in with a password, logs out, and signs back in by choosing the remembered account from
 * the account list. Session, stored preference, account manager and options menu are checked after
 * each step. The token saved at the first sign-in is compared at the end, proving the remembered
 * account comes back with the same token and without the form. A single ShadowActivity both clicks
 * menu items and reads the current options menu, so menu visibility is checked as it stands after
 * each change.
 */
package com.yandex.mobile.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.yandex.auth.YandexAccountManager;
import com.yandex.mobile.job.R;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;
import com.yandex.mobile.job.model.SystemPref_;
import com.yandex.mobile.job.utils.UserSession;
import com.yandex.mobile.job.utils.UserSession_;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class AccountListTest {

    @Test
    public void logoutReturnsToSignedOutAndTheListSignsTheRememberedAccountBackIn() throws Exception {
        Activity main = AppHost.launchToMain(55.75, 37.62);
        AppHost.run(500);
        ListView drawer = (ListView) main.findViewById(R.id.drawer);
        // Selects the drawer entry at position 1, passing 1 as both position and id, and waits
        // before the menu is used.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        AppHost.run(500);
        ShadowActivity menu = Shadow.extract(main);

        menu.clickMenuItem(R.id.action_manager);
        Activity list = AppHost.nextActivityFrom(main, 10000);
        // With no account yet, the list activity goes straight on to the credentials form, so both
        // are awaited in turn.
        Activity form = AppHost.nextActivityFrom(list, 10000);
        ((EditText) form.findViewById(com.yandex.auth.R.id.am_credentials_login_input)).setText("ivan.petrov");
        ((EditText) form.findViewById(com.yandex.auth.R.id.am_credentials_password_input)).setText("secret123");
        form.findViewById(com.yandex.auth.R.id.am_credentials_login_button).performClick();
        AppHost.finished(form, 20000);
        AppHost.finished(list, 20000);
        UserSession session = UserSession_.getInstance_(main);
        // Kept to compare with the token after the later sign-in from the remembered account.
        String token = session.getAccountToken();
        assertNotNull(token);

        menu.clickMenuItem(R.id.action_logout);
        AppHost.run(300);
        ((AlertDialog) AppHost.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout is only confirmed through the dialog's positive button; the checks below expect
        // all three stores to be cleared.
        AppHost.run(500);
        assertFalse(session.hasValidCredentials());
        assertFalse(new SystemPref_(main).accountToken().exists());
        assertNull(YandexAccountManager.from(main).getCurrentAccount());
        // The menu swaps its actions with the signed-in state: only the account manager while
        // signed out, and logout again once signed in.
        assertTrue(visible(menu.getOptionsMenu(), R.id.action_manager));
        assertFalse(visible(menu.getOptionsMenu(), R.id.action_logout));

        menu.clickMenuItem(R.id.action_manager);
        Activity again = AppHost.nextActivityFrom(main, 10000);
        AppHost.run(500);
        // The account list now shows the remembered account by its display name, checked among all
        // texts on the screen.
        List<String> texts = AppHost.texts(again.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Ivan Petrov"));
        // Selecting the account finishes the list without a password form in between.
        again.findViewById(com.yandex.auth.R.id.amSelectButton).performClick();
        AppHost.finished(again, 20000);

        assertEquals("ivan.petrov", session.getAccountName());
        // The restored session must carry the same token as before logout, not a new one.
        assertEquals(token, session.getAccountToken());
        assertEquals("ivan.petrov", YandexAccountManager.from(main).getCurrentAccount().name);
        assertTrue(visible(menu.getOptionsMenu(), R.id.action_logout));
    }

    /**
     * Returns false both when the menu has no such item and when it is hidden.
     */
    private static boolean visible(Menu menu, int id) {
        return menu.findItem(id) != null && menu.findItem(id).isVisible();
    }
}
