/*
 * Background task for getAuthTokenByCredentials. It logs in with the user's login and password
 * through PasswordAuthenticator, adding the captcha key held in the config, and
 * PasswordOauthAuthenticator turns the login result into the bundle returned to the future.
 */
package com.yandex.auth.accounts;

import com.yandex.auth.AmConfig;
import com.yandex.auth.Credentials;
import com.yandex.auth.authenticator.password.LoginAuthParams;
import com.yandex.auth.authenticator.password.PasswordAuthenticator;
import com.yandex.auth.authenticator.passwordOauth.PasswordOauthAuthenticator;

import java.util.concurrent.Callable;

final class PasswordOauthCallable implements Callable {
    private Credentials creds;
    private AmConfig config;
    PasswordOauthCallable(Credentials userData, AmConfig amConfig) {
        this.creds = userData;
        this.config = amConfig;
    }

    @Override
    public final Object call() {
        PasswordOauthAuthenticator authenticator = new PasswordOauthAuthenticator();
        LoginAuthParams loginParams = new LoginAuthParams(config, creds.getLogin(), null);
        // The captcha key comes from the config, so a captcha answer must be placed there before
        // retrying.
        Credentials credentials = creds.withCaptchaKey(config.configData.mCaptchaKey);
        return authenticator.buildBundle(config,
                new PasswordAuthenticator(loginParams, credentials, null).authenticate());
    }

}
