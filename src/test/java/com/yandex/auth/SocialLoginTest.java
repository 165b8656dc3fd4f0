/*
 * Drives social sign-in from the login form through the web broker. A denied broker answer cancels
 * the web screen and leaves the form open, and a second try with the same button finishes the form
 * with a new account whose OAuth token is then fetched. That account is then bound to another
 * provider through the bind intent that another app's account manager resolves. An unknown account
 * name is refused first.
 */
package com.yandex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import com.yandex.auth.accounts.AccountManagerApi;
import com.yandex.auth.accounts.AccountManagerFactory;
import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class SocialLoginTest {

    @Test
    public void aBrokerFailureLeavesTheFormThenASocialButtonAddsTheProvidersAccountAndAnotherProviderBindsToIt() throws Exception {
        // LOGIN and SOCIAL are combined as bits, so the form offers both password and social
        // sign-in.
        AmConfig config = LoginForm.config(AccountType.LOGIN | AccountType.SOCIAL);
        Activity form = LoginForm.start(config);
        ViewGroup buttons = LoginForm.buttons(form, 3);

        AppHost.signInSwitch("/_social", "status=denied");
        Activity web = LoginForm.throughBroker(form, buttons.getChildAt(1));
        assertEquals(Activity.RESULT_CANCELED, ((ShadowActivity) Shadow.extract(web)).getResultCode());
        assertFalse(form.isFinishing());

        // The second press of the same button is expected to reach the provider, so the denied
        // answer must not hold for it.
        web = LoginForm.throughBroker(form, buttons.getChildAt(1));
        assertTrue(web.getIntent().getStringExtra("url"), web.getIntent().getStringExtra("url").contains("provider=fb"));
        // The form finishing marks the account as added; its result intent carries the account
        // name.
        AppHost.runUntil(20000, form::isFinishing);

        Intent result = ((ShadowActivity) Shadow.extract(form)).getResultIntent();
        String name = result.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        // The account is named from the provider profile's display name followed by the provider's
        // domain.
        assertEquals("Ivan Petrov@fb.com", name);
        YandexAccount account = YandexAccountManager.from(form, config).getAccount(name);
        // blockingGetAuthToken waits for its answer, so it runs on its own thread while runUntil
        // keeps the main looper turning on the test thread.
        Future<String> token = Executors.newSingleThreadExecutor().submit(
                () -> YandexAccountManager.from(form, config).blockingGetAuthToken(account, config));
        AppHost.runUntil(20000, token::isDone);
        assertTrue(token.get(), token.get().startsWith("oa-"));

        // binding another provider to that account: SocialBindActivity runs the broker with its x-token
        AccountManagerApi manager = AccountManagerFactory.createManager(form, config);
        // An account name that does not exist ends the bind screen at once, with status
        // account_not_found in its result.
        Activity binder = bind(manager.getSocialBindIntent("nobody", "vk", config));
        assertEquals("account_not_found", ((ShadowActivity) Shadow.extract(binder)).getResultIntent().getStringExtra("status"));
        binder = bind(manager.getSocialBindIntent(name, "vk", config));
        web = AppHost.nextActivityFrom(binder, 10000);
        AppHost.loadWebView(web);
        AppHost.finished(web, 10000);
        assertTrue(binder.isFinishing());
        assertEquals(Activity.RESULT_OK, ((ShadowActivity) Shadow.extract(binder)).getResultCode());
    }

    /** Starts the activity that the bind intent resolves to, as another app's account manager does. */
    private static Activity bind(Intent intent) throws Exception {
        // Flags 0 resolve the intent as a caller outside the app would. The copied intent gets the
        // resolved component, so the start is explicit and the caller's intent is left unchanged.
        ResolveInfo info = AppHost.app().getPackageManager().resolveActivity(intent, 0);
        return AppHost.start(new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }
}
