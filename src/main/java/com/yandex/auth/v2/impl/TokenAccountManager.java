/*
 * Supplies OAuth tokens for accounts held in the local account storage. The blocking path finds
 * the account by name and reads its xToken. It then looks for a cached token keyed by login,
 * client id and xToken. On a miss it exchanges the xToken through OauthAuthenticator and saves the
 * result, so later calls hit the cache. The asynchronous path wraps a TokenFetchTask in a
 * CallbackAccountFuture and queues it on CommandExecutor.
 */
package com.yandex.auth.v2.impl;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Service;
import com.yandex.auth.YandexAccountManagerContractV2;
import com.yandex.auth.async.CallbackAccountFuture;
import com.yandex.auth.async.CommandExecutor;
import com.yandex.auth.authenticator.AuthResult;
import com.yandex.auth.authenticator.oauth.OauthAuthenticator;
import com.yandex.auth.db.AccountDatabaseHelper;
import com.yandex.auth.exceptions.AmException;
import com.yandex.auth.exceptions.EmptyXTokenException;
import com.yandex.auth.exceptions.IllegalStatusException;
import com.yandex.auth.login.AuthToken;
import com.yandex.auth.accounts.CachedYandexAccount;
import com.yandex.auth.sync.database.AccountStorage;
import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.AppContext;

import java.util.List;

public final class TokenAccountManager implements YandexAccountManagerContractV2 {
  private final Context context = AppContext.getContext();
  /**
   * Package-private because TokenFetchTask reads owner.config directly.
   */
  final AmConfig config;

  private final AccountStorage accountDatabase;

  public TokenAccountManager(AmConfig config) {
    this.config = config;
    accountDatabase = new AccountStorage();
  }

  public final String blockingGetAuthToken(String accountName) throws AmException {
    List<CachedYandexAccount> accounts = getLocalAccounts();
    CachedYandexAccount account = AccountUtils.findByName(accounts, accountName);
    // An unknown name raises EmptyXTokenException. An account that exists but has a null xToken
    // raises a plain AmException instead.
    if (account == null) {
      throw new EmptyXTokenException("Account '" + accountName + "' not found in local database");
    }
    if (account.getPassword() == null) {
      throw new AmException("Account '" + accountName + "' has null xtoken");
    }
    // Calling equals on the literal tolerates a null account type. Only "team" selects the TEAM
    // client id, and every other value, null included, selects LOGIN.
    AmTypes$Service service = "team".equals(account.getAccountType()) ? AmTypes$Service.TEAM : AmTypes$Service.LOGIN;
    String id = config.getClientId(service);
    String userLogin = account.name;
    String xToken = account.getPassword();
    AccountDatabaseHelper databaseHelper = AccountDatabaseHelper.getInstance(context);

    List<AuthToken> tokens = databaseHelper.getTokens(userLogin, id, xToken);
    // When several tokens are cached, the first one returned is used. An empty list falls through
    // to a network exchange.
    AuthToken token = (tokens.size() > 0) ? tokens.get(0) : null;
    if (token == null) {
      String xTokenRaw = account.getPassword();
      OauthAuthenticator oauthAuthenticator = new OauthAuthenticator(config, service);
      AuthResult result = oauthAuthenticator.authenticate(xTokenRaw, null);
      // A failed exchange throws with result.request attached, so nothing is saved and no token is
      // returned.
      if (!result.isOk()) {
        throw new IllegalStatusException(result.request);
      }
      token = result.user;
      // The token is stored under the same login and xToken used in the lookup above, so the next
      // call for this account finds it.
      AccountDatabaseHelper.getInstance(context).saveToken(token, account.name, account.getPassword());
    }
    return token.token;
  }

  public final void invalidateAuthToken(String tokenXml) {
    // Removes only the cached copy matching the given string. The next blocking call for that
    // account then performs a fresh exchange.
    AccountDatabaseHelper.getInstance(context).deleteToken(tokenXml);
  }

  @Override
  public final AccountManagerFuture<Bundle> getAuthToken(
      Account account,
      AccountManagerCallback<Bundle> callback,
      Handler handler) {
    String accountName = account.name;
    CallbackAccountFuture<Bundle> future = new CallbackAccountFuture<Bundle>(
        context,
        callback,
        handler,
        new TokenFetchTask(this, accountName)
    );
    // The task is queued before the future is returned, so the caller can block on the future or
    // wait for the callback delivered through the handler.
    CommandExecutor.getInstance().submit(future);
    return future;
  }

  /**
   * Synchronized on this manager, so concurrent blocking calls read the account storage one at a
   * time.
   */
  private synchronized List<CachedYandexAccount> getLocalAccounts() {
    return accountDatabase.readAccounts();
  }
}
