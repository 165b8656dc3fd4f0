/*
 * Background task for getPaymentToken. It reuses a stored payment token that has not expired;
 * otherwise it logs in with the given credentials and stores the new token. It returns a bundle
 * holding the token, a login failure, or an error when neither is possible. PaymentAuthHelper
 * groups the database, the credentials and the password authenticator that call works with.
 */
package com.yandex.auth.accounts;

import android.os.Bundle;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.Credentials;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.authenticator.password.CaptchaResult;
import com.yandex.auth.authenticator.password.PasswordAuthenticator;
import com.yandex.auth.authenticator.password.PaymentAuthParams;
import com.yandex.auth.authenticator.payment.PaymentAuthHelper;
import com.yandex.auth.db.AccountDatabaseHelper;
import com.yandex.auth.login.AuthToken;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class PaymentTokenCallable implements Callable {
    private AmConfig config;
    private Credentials credentials;

    PaymentTokenCallable(AmConfig config, Credentials userData) {
        this.config = config;
        this.credentials = userData;
    }


    @Override
    public final Object call() {
        AccountDatabaseHelper databaseHelper =
                AccountDatabaseHelper.getInstance(AppContext.getContext());
        PaymentAuthParams passwordParams =
                new PaymentAuthParams(config);
        PasswordAuthenticator passwordAuthenticator =
                new PasswordAuthenticator(passwordParams, credentials);
        PaymentAuthHelper paymentAuthHelper =
                new PaymentAuthHelper(
                        databaseHelper,
                        credentials, config, passwordAuthenticator);
        // Account type placed in both token bundles alongside the encoded login.
        String currentAccountType = Authenticator.getCurrentAccountTypeInSystem();

        // Look for a cached token which has not expired yet
        Collection tokens = paymentAuthHelper.paymentApi.getTokens(paymentAuthHelper.getEncodedLogin(),
                paymentAuthHelper.passwordClient.getClientId(), null);
        Date now = new Date();
        Iterator iterator = tokens.iterator();
        String paymentToken = null;
        while (iterator.hasNext()) {
            AuthToken token = (AuthToken) iterator.next();
            // Only tokens expiring strictly after now count, and the first valid token in the
            // helper's order is used.
            if (CommonUtils.copyDate(token.expiresAt).after(now)) {
                paymentToken = token.token;
                break;
            }
        }

        String login = paymentAuthHelper.getEncodedLogin();
        Bundle bundle;
        // A valid cached token returns without any network login.
        if (paymentToken != null) {
            bundle = AuthHelper.createAuthTokenBundle(login, currentAccountType, paymentToken);
        } else if (paymentAuthHelper.credentials.isValidUserInput()) {
            CaptchaResult result = paymentAuthHelper.passwordHelper.authenticate();
            if (result.isOk()) {
                // Stored under the encoded login with a null scope, matching the null scope of the
                // lookup above, so later calls can find it.
                paymentAuthHelper.paymentApi.saveToken(result.user, login, null);
                bundle = AuthHelper.createAuthTokenBundle(login, currentAccountType, result.user.token);
            } else {
                bundle = AuthHelper.createAccountBundle(result);
                String error = result.status;
                // Only captcha errors carry the captcha key and image, which lets the caller show
                // the image and retry with an answer.
                if ("captcha required".equals(error) || "wrong captcha".equals(error)) {
                    bundle.putString("captchaKey", result.captchaKey);
                    bundle.putParcelable("captchaImage", result.captchaImage);
                }
            }
        } else {
            // Error 600 means there is neither an unexpired cached token nor usable credentials.
            bundle = AuthHelper.createErrorBundle(600, "no payment token for account");
        }
        return bundle;
    }

}
