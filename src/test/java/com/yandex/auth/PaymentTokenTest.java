package com.yandex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.os.Bundle;

import com.yandex.mobile.job.host.AppHost;
import com.yandex.mobile.job.host.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PaymentTokenTest {

    @Test
    public void aWrongPasswordIsRefusedTheRightOneGivesAPaymentTokenThatIsKept() throws Exception {
        // The payment client id and secret set here reach getPaymentToken through the config
        // passed on each call below.
        AmConfig config = ConfigBuilder.getProdBuilder(AppHost.app(), false, AmTypes$Service.LOGIN)
                .setPaymentClientId("payment-client").setPaymentClientSecret("payment-secret").build();
        YandexAccountManagerContract am = YandexAccountManager.from(AppHost.app(), config);

        // A refusal comes back as a bundle with KEY_ERROR_MESSAGE set, so await returns normally
        // and the test inspects the bundle.
        Bundle wrong = AppHost.await(am.getPaymentToken(new Credentials("ivan.petrov").withPassword("wrong"), null, config));
        assertFalse(wrong.containsKey(AccountManager.KEY_AUTHTOKEN));
        assertEquals("invalid credentials", wrong.getString(AccountManager.KEY_ERROR_MESSAGE));

        Bundle paid = AppHost.await(am.getPaymentToken(new Credentials("ivan.petrov").withPassword("secret123"), null, config));
        String token = paid.getString(AccountManager.KEY_AUTHTOKEN);
        // The token is the assertion message, so a failed prefix check shows what came back.
        assertTrue(token, token.startsWith("pt-"));
        // the token is kept: asked again without the password, the same one
        Bundle again = AppHost.await(am.getPaymentToken(new Credentials("ivan.petrov"), null, config));
        assertEquals(token, again.getString(AccountManager.KEY_AUTHTOKEN));
    }
}
