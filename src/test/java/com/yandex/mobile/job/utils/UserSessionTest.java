/*
 * Exercises UserSession.checkSession against the account manager with two accounts: one whose
 * x-token comes from a real password sign-in, and one whose x-token the service refuses. The test
 * subscribes to the event bus to count LogoutEvent posts. It logs each account in with an expired
 * token and runs checkSession on a worker while the main looper is pumped, as the app does. It
 * then checks that a renewable token is replaced, and that a refused one ends the session, clears
 * the current account and posts exactly one logout.
 */
package com.yandex.mobile.job.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.squareup.otto.Subscribe;
import com.yandex.auth.AmTypes$Affinity;
import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.Credentials;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.YandexAccountManagerContract;
import com.yandex.auth.authenticator.password.LoginAuthParams;
import com.yandex.auth.authenticator.password.PasswordAuthenticator;
import com.yandex.mobile.job.event.LogoutEvent;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;
import com.yandex.mobile.job.service.OttoBus_;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class UserSessionTest {

    private static final AmTypes$Affinity PROD = AmTypes$Affinity.PROD;

    /**
     * Incremented by onLogout for each LogoutEvent; the bus delivers to this instance only after
     * the register call at the test's start.
     */
    private int logouts;

    @Subscribe
    public void onLogout(LogoutEvent event) {
        logouts++;
    }

    @Test
    public void checkSessionRenewsAnExpiredTokenWhileTheXTokenHoldsAndEndsTheSessionOnceItIsRefused() throws Exception {
        // Registering before any session work means the logout posted later is counted.
        OttoBus_.getInstance_(AppHost.app()).register(this);
        UserSession session = UserSession_.getInstance_(AppHost.app());
        YandexAccountManagerContract accounts = AmHelper.accountManager();
        // The sign-in runs off the main thread. Its x-token is what the first account stores, so a
        // renewal through it can succeed.
        String xToken = offMainThread(() -> new PasswordAuthenticator(
                new LoginAuthParams(AmHelper.getConfig(), "ivan.petrov", AmTypes$Service.LOGIN),
                new Credentials("ivan.petrov").withPassword("secret123")).authenticate().user.token);
        // as the login form adds them
        accounts.addAccount(YandexAccount.newInstance("ivan.petrov", xToken, "4000123456", "login", PROD));
        // This account's x-token is one the sign-in service will refuse.
        accounts.addAccount(YandexAccount.newInstance("old.user", "xt-revoked", "4000999999", "login", PROD));

        // HTTP 401 on a call: the token is renewed through the account's x-token
        assertTrue(session.login("ivan.petrov", "oa-expired"));
        assertTrue(offMainThread(session::checkSession));
        assertEquals("ivan.petrov", session.getAccountName());
        // The new token differs from the expired one yet keeps its prefix, so a new token was
        // issued rather than the old one kept.
        assertNotEquals("oa-expired", session.getAccountToken());
        assertTrue(session.getAccountToken().startsWith("oa-"));

        // the sign-in service refuses the x-token: the session ends
        assertTrue(session.login("old.user", "oa-expired"));
        assertFalse(offMainThread(session::checkSession));
        // Gives the main looper time to deliver the session end and the logout event before the
        // state is checked.
        AppHost.run(200);
        assertFalse(session.hasValidCredentials());
        assertNull(accounts.getCurrentAccount());
        assertEquals(1, logouts);
    }

    /** As the app calls these, on a worker thread, while the main looper runs. */
    private static <T> T offMainThread(Callable<T> call) throws Exception {
        // Each call gets its own single-thread executor. The main looper runs until the future is
        // done, for up to 60 s, so work the call posts to the main thread can complete; get() then
        // returns the result or rethrows the call's failure.
        Future<T> result = Executors.newSingleThreadExecutor().submit(call);
        AppHost.runUntil(60000, result::isDone);
        return result.get();
    }
}
