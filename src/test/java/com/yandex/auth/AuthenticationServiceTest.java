/*
 * Signs in once and then checks the account from outside the library. The system AccountManager
 * lists it, and the authenticator behind AuthenticationService issues its token and refuses an
 * unknown account. Other apps can read it with its x-token through the content provider once
 * synced, and the V2 blocking call returns the same token the authenticator gave.
 */
package com.yandex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.config.ManifestChecker;
import com.yandex.auth.exceptions.EmptyXTokenException;
import com.yandex.auth.sync.database.SystemAccountProvider;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;
import com.yandex.mobile.job.utils.AmHelper;

import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The added account as the system and other apps see it: AccountManager, the authenticator, the provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class AuthenticationServiceTest {

    @Test
    public void theSystemListsTheAccountAndGetsItsTokenFromTheAuthenticatorAndOtherAppsSeeIt() throws Exception {
        // the provider, authenticator and receivers are declared as the library checks them
        assertTrue(ManifestChecker.check(AppHost.app()));
        // The service is bound before sign-in so the authenticator is running when the account is
        // added.
        AppHost.service(AuthenticationService.class);
        AmConfig config = AmHelper.getConfig();
        AppHost.await(YandexAccountManager.from(AppHost.app(), config)
                .authorizeByCookie(AppHost.startSignIn(), "sess-ivan-1", config, null));

        String type = Authenticator.getCurrentAccountTypeInSystem();
        Account[] listed = AccountManager.get(AppHost.app()).getAccountsByType(type);
        assertEquals(1, listed.length);
        assertEquals("ivan.petrov", listed[0].name);
        // The config goes in as the bundle of options the system passes to an authenticator, and
        // the token type is the account's client id.
        Bundle options = ConfigBuilder.toBundle(config);
        String tokenType = Authenticator.getClientIdForAccount(listed[0], config);
        Bundle token = AppHost.authenticatorGetAuthToken(AuthenticationService.class, listed[0], tokenType, options);
        assertTrue(token.toString(), token.getString(AccountManager.KEY_AUTHTOKEN).startsWith("oa-"));
        Bundle unknown = AppHost.authenticatorGetAuthToken(AuthenticationService.class, new Account("nobody", type), tokenType, options);
        // An account the system doesn't hold gets an error code instead of a token.
        assertEquals(104, unknown.getInt(AccountManager.KEY_ERROR_CODE));

        // another AM app reads the accounts through the provider, once the change has been synced
        Uri accounts = Uri.parse("content://com.yandex.auth." + AppHost.app().getPackageName() + "/account");
        // Polls because syncing to the provider is asynchronous. Success needs the first row to
        // hold the account's name and an "xt-" x-token. try-with-resources closes each poll's
        // cursor.
        AppHost.runUntil(10000, () -> {
            try (Cursor cursor = new SystemAccountProvider(AppHost.app().getContentResolver()).queryAccounts(accounts)) {
                return cursor.moveToFirst() && cursor.getString(cursor.getColumnIndex("name")).equals("ivan.petrov")
                        && cursor.getString(cursor.getColumnIndex("xtoken")).startsWith("xt-");
            }
        });

        YandexAccountManagerContractV2 v2 = YandexAccountManagerV2.from(AppHost.app(), config);
        // Both paths must give the identical token string.
        assertEquals(token.getString(AccountManager.KEY_AUTHTOKEN), AppHost.offMain(() -> v2.blockingGetAuthToken("ivan.petrov")));
        try {
            // An unknown login fails with EmptyXTokenException, which arrives as the cause of the
            // ExecutionException.
            AppHost.offMain(() -> v2.blockingGetAuthToken("nobody"));
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof EmptyXTokenException);
        }
    }
}
