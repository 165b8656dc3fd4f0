/*
 * Checks as an outside caller that account-update listeners hear an addition and a removal. It
 * also checks that a user-info update refuses an unknown login and refreshes a known one, and that
 * removal succeeds only for an existing account. Callbacks arrive asynchronously, so each step
 * polls with AppHost.runUntil for up to ten seconds before asserting. The heard list and the
 * update array collect what the callbacks report.
 */
package com.yandex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManagerFuture;

import com.yandex.auth.authenticator.Authenticator;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;
import com.yandex.mobile.job.utils.AmHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The account manager's update calls as another caller makes them: listeners, user info, removal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class AccountUpdatesTest {

    @Test
    public void listenersHearAnAddAndARemovalAndUserInfoUpdatesAKnownAccountOnly() throws Exception {
        AmConfig config = AmHelper.getConfig();
        YandexAccountManagerContract am = YandexAccountManager.from(AppHost.app(), config);
        // Each notification adds the whole filtered account list, so an empty entry marks the
        // moment the last account went away.
        List<List<YandexAccount>> heard = new ArrayList<>();
        OnYandexAccountsUpdateListener listener = new OnYandexAccountsUpdateListener() {
            @Override
            public void onYandexAccountsUpdated(List<YandexAccount> accounts) {
                heard.add(accounts);
            }

            @Override
            public AccountsPredicate getAccountsPredicate() {
                // The config's selector decides which accounts the listener is told about.
                return config.createSelector();
            }
        };
        am.addOnYandexAccountsUpdateListener(listener);
        AppHost.service(AuthenticationService.class); // running once the system has bound it, as on a device
        AppHost.await(am.authorizeByCookie(AppHost.startSignIn(), "sess-ivan-1", config, null));
        AppHost.runUntil(10000, () -> !heard.isEmpty());
        assertEquals("ivan.petrov", heard.get(0).get(0).name);

        // Slot 0 receives the updated account and slot 1 the error code. An array is used because
        // an anonymous class can capture only effectively final locals.
        Object[] update = new Object[2];
        YandexAccountUpdateCallback callback = new YandexAccountUpdateCallback() {
            @Override
            public void onUpdateSuccess(YandexAccount account) {
                update[0] = account;
            }

            @Override
            public void onUpdateError(YandexAccount account, int errorCode) {
                update[1] = errorCode;
            }
        };
        am.updateAccountUserInfo("nobody", callback, config, null);
        // This is asserted without waiting, so the unknown login's error must be reported before
        // updateAccountUserInfo returns.
        assertEquals(1, update[1]);
        am.updateAccountUserInfo("ivan.petrov", callback, config, null);
        AppHost.runUntil(10000, () -> update[0] != null);
        assertEquals("Ivan Petrov", am.getAccount("ivan.petrov").getDisplayName());

        String type = Authenticator.getCurrentAccountTypeInSystem();
        assertFalse(removed(am, new Account("nobody", type)));
        // Cleared so the final wait sees only notifications sent after the removal.
        heard.clear();
        assertTrue(removed(am, new Account("ivan.petrov", type)));
        // Waits until the most recent notification is an empty list, not just any notification.
        AppHost.runUntil(10000, () -> !heard.isEmpty() && heard.get(heard.size() - 1).isEmpty());
        assertTrue(am.getAccounts().isEmpty());
    }

    private static boolean removed(YandexAccountManagerContract am, Account account) throws Exception {
        AccountManagerFuture<Boolean> future = am.removeAccount(account, null, null);
        // Polling until the future is done means getResult below returns at once instead of
        // blocking the test thread.
        AppHost.runUntil(10000, future::isDone);
        return future.getResult();
    }
}
