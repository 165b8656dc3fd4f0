/*
 * Bundles what a payment-flow password sign-in needs: the token store, credentials tagged with the
 * configured captcha key, auth parameters built from the same config, and the authenticator. All
 * of them are fixed at construction and exposed as public final fields.
 */
package com.yandex.auth.authenticator.payment;

import com.yandex.auth.AmConfig;
import com.yandex.auth.Credentials;
import com.yandex.auth.authenticator.password.AuthParams;
import com.yandex.auth.authenticator.password.PasswordAuthenticator;
import com.yandex.auth.authenticator.password.PaymentAuthParams;
import com.yandex.auth.payment.PaymentTokenDao;
import com.yandex.auth.util.AccountUtils;

public final class PaymentAuthHelper {
    public final AuthParams passwordClient;
    public final Credentials credentials;
    public final PaymentTokenDao paymentApi;
    public final PasswordAuthenticator passwordHelper;

    public PaymentAuthHelper(PaymentTokenDao paymentApi, Credentials credentials,
                             AmConfig clientInfo, PasswordAuthenticator passwordHelper) {
        this.paymentApi = paymentApi;
        // The caller's credentials object is replaced by the result of withCaptchaKey, so later
        // readers see the captcha key taken from clientInfo's config data.
        this.credentials = credentials.withCaptchaKey(clientInfo.configData.mCaptchaKey);
        this.passwordClient = new PaymentAuthParams(clientInfo);
        this.passwordHelper = passwordHelper;
    }

    public String getEncodedLogin() {
        // Returns the login after AccountUtils.normalizeName; the stored credentials are not
        // changed.
        return AccountUtils.normalizeName(credentials.getLogin());
    }
}
