/*
 * Checks that when a native provider offers a token, the social button starts the web flow at
 * /native_start with that token posted in its body, and the form returns the account the flow
 * creates. The provider here is found through service loading and switched on by a static flag.
 */
package com.yandex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.app.Activity;

import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class NativeSocialLoginTest {

    @Test
    public void aProviderTokenOfferedForTheButtonSignsInThroughNativeStart() throws Exception {
        // The flag is static and nothing resets it, so it stays set for later tests in the same
        // JVM.
        Provider.offered = true;
        Activity form = LoginForm.start(LoginForm.config(AccountType.LOGIN | AccountType.SOCIAL));
        // In login-plus-social mode the form shows three buttons. The second is this provider's.
        Activity web = LoginForm.throughBroker(form, LoginForm.buttons(form, 3).getChildAt(1));
        String url = web.getIntent().getStringExtra("url");
        assertTrue(url, url.contains("/native_start"));
        // The POST body bytes are decoded as UTF-8 before looking for the token.
        assertTrue(new String(web.getIntent().getByteArrayExtra("post_data"), "UTF-8").contains("provider_token=fb-provider-token"));
        AppHost.runUntil(20000, form::isFinishing);
        ShadowActivity result = Shadow.extract(form);
        assertEquals("Ivan Petrov@fb.com", result.getResultIntent().getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
    }

    /** A native fb provider bundled with the app (test META-INF/services), offered only in this test. */
    public static final class Provider implements SocialAuthentication {
        static boolean offered;

        @Override
        public String getCode() {
            return "fb";
        }

        @Override
        public boolean canAuthenticate() {
            return offered;
        }

        @Override
        public void authenticate(AuthenticationListener listener) {
            // Succeeds at once with a fixed token, the one the post_data assertion looks for.
            listener.onSuccess("fb-provider-token");
        }
    }
}
