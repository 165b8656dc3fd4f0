/*
 * Turns a first-stage AuthResult into the bundle returned to the account system. On success it
 * authenticates again with the result's token, fetches the user's profile with the same token,
 * stores the account locally and answers with a token bundle. Each failed step returns an error
 * bundle instead and stops the chain.
 */
package com.yandex.auth.authenticator;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.analytics.AuthAnalytics;
import com.yandex.auth.authenticator.oauth.OauthAuthenticator;
import com.yandex.auth.accounts.AccountManagerApi;
import com.yandex.auth.accounts.AccountManagerFactory;
import com.yandex.auth.accounts.CachedYandexAccount;
import com.yandex.auth.reg.data.AccountInfoResponse;
import com.yandex.auth.reg.RegistrationApi;
import com.yandex.auth.util.AppContext;

public class AuthResponseBuilder {

    @NonNull
    public static OauthAuthenticator createOAuthClient(AmConfig amConfig, AmTypes$Service service) {
        return new OauthAuthenticator(amConfig, service);
    }

    public static Bundle buildBundle(AmConfig amConfig, AuthResult authResult) {
        // A failed result is turned into a bundle as is; past this point authResult.user must be
        // set.
        if (!authResult.isOk()) {
            return AuthHelper.createAccountBundle(authResult);
        }
        OauthAuthenticator oauthClient = AuthResponseBuilder.createOAuthClient(amConfig, authResult.service);

        String token = authResult.user.token;
        AuthResult tokenResult = oauthClient.authenticate(token, null);
        if (!tokenResult.isOk()) {
            return AuthHelper.createAccountBundle(tokenResult);
        }

        AccountInfoResponse response = new RegistrationApi(amConfig).fetchUserInfo(token);
        if (!response.isOk()) {
            // Code 102 marks a profile fetch that failed after both token steps succeeded.
            return AuthHelper.createErrorBundle(102, "can't retrieve user information");
        }

        // TEAM maps to "team"; every other service, including null, maps to "login".
        String accountType = authResult.service == AmTypes$Service.TEAM ? "team" : "login";
        CachedYandexAccount account = (CachedYandexAccount) YandexAccount.newInstance(
                response.login, token, response.uid, accountType, amConfig.getAffinity());
        account.updateFrom(response);

        AccountManagerApi accountManagerApi =
                AccountManagerFactory.createManager(AppContext.getContext(), amConfig);
        accountManagerApi.saveAccount(account);
        AuthAnalytics.logAccountAction(account, "xtoken");

        // The saved account keeps the first token, while the returned bundle carries the token
        // from the second authenticate call.
        accountManagerApi.notifyAccountsUpdated();
        return AuthHelper.createAuthTokenBundle(
                account.name, Authenticator.getCurrentAccountTypeInSystem(), tokenResult.user.token);
    }
}
