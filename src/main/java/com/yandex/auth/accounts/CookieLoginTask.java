/*
 * Performs a login and password cookie authentication and, on success, registers the resulting
 * account with the account manager. The result is a Bundle in the platform AccountManager format.
 * On success it holds the account name and type; on failure it is the bundle that AuthHelper
 * builds from the failed result.
 */
package com.yandex.auth.accounts;

import android.os.Bundle;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.YandexAccountManager;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.authenticator.ScopedAuthResult;
import com.yandex.auth.authenticator.cookie.CookieAuthClient;
import com.yandex.auth.authenticator.cookie.CookieAuthenticator;
import com.yandex.auth.authenticator.cookie.CookieAuthenticatorFactory;
import com.yandex.auth.util.AppContext;

import java.util.concurrent.Callable;

final class CookieLoginTask implements Callable {
    private AmConfig config;
    private String login;
    private String password;

    CookieLoginTask(AmConfig config, String login, String password) {
        this.config = config;
        this.login = login;
        this.password = password;
    }

    @Override
    public final Object call() {
        Bundle result;
        AmConfig config = this.config;
        String login = this.login;
        String password = this.password;
        new CookieAuthenticatorFactory();
        ScopedAuthResult authResult = new CookieAuthenticator(new CookieAuthClient(config)).requestCookieAuth(login, password);
        if (authResult.isOk()) {
            // The result's scope becomes the account name, the user's scope the uid, and the
            // user's token the token value.
            String accountName = authResult.scope;
            String tokenValue = authResult.user.token;
            String uid = authResult.user.scope;
            YandexAccount account = CachedYandexAccount.newInstance(accountName, tokenValue, uid, "login", config.getAffinity());
            // The account is added before the bundle is built, so a caller reading the bundle
            // finds it already stored.
            YandexAccountManager.from(AppContext.get(), config).addAccount(account);
            String addedName = authResult.scope;
            String currentAccountTypeInSystem = Authenticator.getCurrentAccountTypeInSystem();
            result = new Bundle();
            // authAccount and accountType are the platform AccountManager's name and type keys;
            // the type is the current system type, not one read from the account.
            result.putString("authAccount", addedName);
            result.putString("accountType", currentAccountTypeInSystem);
            return result;
        }
        result = AuthHelper.createAccountBundle(authResult);
        return result;
    }
}
