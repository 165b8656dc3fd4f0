/*
 * Produces the AccountManager result bundle for a stored account, preferring a cached token and
 * otherwise exchanging the account's stored secret for a fresh one. loginAccount looks the account
 * up and derives its service type, and unless forceAuth is set it tries the cache. On a miss it
 * checks connectivity, fills in missing device identifiers, then runs OauthAuthenticator. Success
 * is cached and returned as a token bundle, an "expired token" status becomes a relogin intent,
 * and any other status becomes a bundle built from the failed result.
 */
package com.yandex.auth.authenticator.oauth;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.AuthenticatorActivity;
import com.yandex.auth.R;
import com.yandex.auth.analytics.ClientIdentifiers;
import com.yandex.auth.analytics.ErrorAnalytics;
import com.yandex.auth.analytics.Statistics;
import com.yandex.auth.authenticator.AuthResult;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.login.AuthToken;
import com.yandex.auth.accounts.AccountManagerApi;
import com.yandex.auth.accounts.AccountManagerFactory;
import com.yandex.auth.accounts.CachedYandexAccount;
import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;

public class OauthLoginHelper {
    private final static String TAG = CommonUtils.getClassTag(OauthLoginHelper.class);

    public static Bundle loginAccount(AmConfig config,
                                      String accountName,
                                      AccountAuthenticatorResponse authResponse,
                                      ResultReceiver clientIdsReceiver,
                                      boolean forceAuth) {
        // When no cached token is used, this call blocks until the network exchange finishes.
        final Context context = AppContext.getContext();
        final AccountManagerApi accountManager = AccountManagerFactory.createManager(context, config);
        final CachedYandexAccount account = accountManager.findAccountByName(accountName);

        // A missing account is reported with code 104 and the incorrect-password message, not with
        // a distinct not-found error.
        if (account == null) {
            Log.d(TAG, "Account " + accountName + " not found in system");
            return AuthHelper.createErrorBundle(104, context.getString(R.string.login_incorrect_password));
        }

        final AmTypes$Service serviceType = AccountUtils.getServiceType(account.name, config.getAccountType());
        AuthToken authToken = null;

        // forceAuth skips the cache so a new token is always requested. The cache key combines the
        // account name, the service's client id and the stored password.
        if (!forceAuth) {
            authToken = accountManager.findCachedLogin(account.name, config.getClientId(serviceType), account.getPassword());
        }

        final Bundle result;

        if (authToken != null) { // token still valid
            result = createBundle(account, authToken);
        } else { // token expired || forceAuth
            if (!CommonUtils.isNetworkConnected(context)) {
                result = AuthHelper.createErrorBundle(AccountManager.ERROR_CODE_NETWORK_ERROR, context.getString(R.string.error_network));
            } else {
                // Identifiers are fetched only when at least one is missing and the caller
                // supplied a receiver to ask.
                final boolean hasIdentifiers =
                        config.configData.mDeviceId != null && config.configData.mUuid != null;

                if (!hasIdentifiers && clientIdsReceiver != null) {
                    try {
                        final ClientIdentifiers identifiers =
                                AuthHelper.fetchClientIdentifiers(clientIdsReceiver);

                        config.setDeviceId(identifiers.deviceId);
                        config.setUuid(identifiers.uuid);
                    } catch (Exception e) {
                        e.toString();

                        config.compatibleConfig = true;
                        ErrorAnalytics.reportNoIdentifiers(config, e);
                    }
                }

                // Statistics read the config after the identifiers are set, so they see any
                // fetched values.
                Statistics.get().fetchFromConfig(config);

                final OauthAuthenticator auth = new OauthAuthenticator(config, serviceType);
                // The account's stored password is what gets sent as the x-token to exchange.
                final AuthResult authResult = auth.authenticate(account.getPassword(), account.name);

                if (authResult.isOk()) {
                    authToken = authResult.user;
                    accountManager.saveCachedLogin(account.name, authToken, account.getPassword());
                    result = createBundle(account, authToken);
                } else if ("expired token".equals(authResult.status)) {
                    final Bundle bundle = new Bundle();

                    final Intent i = new Intent(context, AuthenticatorActivity.class);
                    i.setAction("com.yandex.auth.intent.RELOGIN");
                    i.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
                    i.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, authResponse);
                    bundle.putParcelable(AccountManager.KEY_INTENT, i);

                    result = bundle;
                } else {
                    result = AuthHelper.createAccountBundle(authResult);
                }
            }
        }

        return result;
    }

    /**
     * Builds the success bundle from the account name, the account type currently registered in
     * the system and the raw token string.
     */
    private static Bundle createBundle(final Account account, final AuthToken token) {
        return AuthHelper.createAuthTokenBundle(
            account.name,
            Authenticator.getCurrentAccountTypeInSystem(),
            token.token
        );
    }
}
