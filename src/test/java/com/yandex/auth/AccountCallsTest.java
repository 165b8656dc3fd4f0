/*
 * Drives the account manager through its public contract against the test host: cookie sign-in,
 * session URL, service subscription and AM-code token exchange, checking a success and a refusal
 * for each. The steps share one account, so their order matters. The URL, subscription and code
 * steps all rely on the account added by the second cookie sign-in. Asynchronous calls return
 * futures that AppHost.await resolves into result bundles.
 */
package com.yandex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;

import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.exceptions.AccountNotFoundException;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;
import com.yandex.mobile.job.utils.AmHelper;

import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The account manager's calls that the app itself doesn't make, as a caller makes them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class AccountCallsTest {

    @Test
    public void aCookieSignsInTheAccountGetsASessionUrlAndSubscriptionsAndAnAmCodeATokenOnce() throws Exception {
        AmConfig config = AmHelper.getConfig();
        YandexAccountManagerContract am = YandexAccountManager.from(AppHost.app(), config);
        String host = AppHost.startSignIn();

        // A stale cookie comes back as an error message in the bundle and adds no account, so the
        // later count of one comes only from the valid cookie.
        Bundle stale = AppHost.await(am.authorizeByCookie(host, "sess-stale", config, null));
        assertEquals("invalid session", stale.getString(AccountManager.KEY_ERROR_MESSAGE));
        assertFalse(am.hasAccount("ivan.petrov"));
        Bundle signedIn = AppHost.await(am.authorizeByCookie(host, "sess-ivan-1", config, null));
        assertEquals("ivan.petrov", signedIn.getString(AccountManager.KEY_ACCOUNT_NAME));
        assertEquals(1, am.getAccounts().size());
        assertEquals("4000123456", am.getAccount("ivan.petrov").getUid());

        // Errors from a call run through AppHost.offMain arrive as an ExecutionException carrying
        // the original exception as its cause, as the unknown-login case below relies on.
        String url = AppHost.offMain(() -> am.getAuthUrl(config, "ivan.petrov", "https://job.yandex.ru/", null));
        // The URL must be a passport session link whose track_id is exactly 32 lowercase hex
        // digits.
        assertTrue(url, url.matches("https://passport\\.yandex\\.[a-z.]+/auth/session/\\?track_id=[0-9a-f]{32}"));
        try {
            AppHost.offMain(() -> am.getAuthUrl(config, "nobody", "https://job.yandex.ru/", null));
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof AccountNotFoundException);
        }

        Account account = new Account("ivan.petrov", Authenticator.getCurrentAccountTypeInSystem());
        Bundle subscribed = AppHost.await(am.subscribeToService(account, 1, config, null));
        assertTrue(subscribed.getBoolean(AccountManager.KEY_BOOLEAN_RESULT));
        // A second service id is refused with a message, so the result reflects the host's answer
        // rather than always reporting success.
        Bundle refused = AppHost.await(am.subscribeToService(account, 13, config, null));
        assertEquals("subscription not allowed", refused.getString(AccountManager.KEY_ERROR_MESSAGE));

        Bundle byCode = AppHost.await(am.getAuthTokenByAmCode("am-code-1", null, config));
        assertTrue(byCode.toString(), byCode.getString(AccountManager.KEY_AUTHTOKEN).startsWith("oa-"));
        // The same code a second time yields an error code instead of a token, so an AM code can
        // be exchanged only once.
        Bundle usedCode = AppHost.await(am.getAuthTokenByAmCode("am-code-1", null, config));
        assertTrue(usedCode.toString(), usedCode.containsKey(AccountManager.KEY_ERROR_CODE));
    }
}
