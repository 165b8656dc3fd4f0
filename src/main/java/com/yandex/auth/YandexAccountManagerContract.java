/*
 * Declares the account-manager operations that YandexAccountManager.from obtains from
 * AccountManagerFactory. These cover listing and choosing the current account, adding and removing
 * accounts, getting tokens and auth URLs, and listening for account updates. Most token calls
 * return a Future or AccountManagerFuture and also report through a callback, while getAuthUrl and
 * blockingGetAuthToken return their result directly. Several deprecated overloads take an AmConfig
 * or Credentials where the newer calls take a predicate, an amcode or a cookie.
 */
package com.yandex.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.yandex.auth.async.YandexAccountManagerCallback;
import com.yandex.auth.exceptions.AccountNotFoundException;
import com.yandex.auth.exceptions.EmptyXTokenException;
import com.yandex.auth.exceptions.IllegalStatusException;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Future;

public interface YandexAccountManagerContract {

    /**
     * Returns framework Account objects, whereas the other getAccounts overloads return
     * YandexAccount lists.
     */
    @Deprecated
    Account[] getAccounts(AmConfig amConfig);

    List<YandexAccount> getAccounts();

    List<YandexAccount> getAccounts(AccountsPredicate predicate);

    YandexAccount getCurrentAccount();

    YandexAccount getAccount(String name);

    @Deprecated
    boolean hasAccounts(AmConfig amConfig);

    boolean hasAccounts(AccountsPredicate predicate);

    boolean hasAccount(String accountName);

    Intent getSocialBindIntent(String provider, String callback, AmConfig config);

    void addOnYandexAccountsUpdateListener(OnYandexAccountsUpdateListener listener);

    void removeOnYandexAccountsUpdateListener(OnYandexAccountsUpdateListener listener);

    /**
     * Both overloads accept null, as the annotations state.
     */
    boolean setCurrentAccount(@Nullable YandexAccount account);

    boolean setCurrentAccount(@Nullable String uid);

    @Deprecated
    void addAccountExplicitly(String login, String password, String uid, AmConfig config);

    @Nullable
    @WorkerThread
    String getAuthUrl(AmConfig config, String clientId, String responseType,
                      @Nullable Activity source) throws AccountNotFoundException, IllegalStatusException;

    /**
     * Same as the overload above, with an extra request_id string.
     */
    @Nullable
    @WorkerThread
    String getAuthUrl(AmConfig config, String clientId, String responseType,
                      @Nullable Activity source, String request_id)
            throws AccountNotFoundException, IllegalStatusException;

    /**
     * The Bundle result is delivered through the returned Future and also passed to the callback.
     */
    Future<Bundle> getAuthTokenByAmCode(String amcode, YandexAccountManagerCallback<Bundle> callback, AmConfig amConfig);

    @Deprecated
    Future<Bundle> getAuthTokenByCredentials(Credentials credentials, YandexAccountManagerCallback<Bundle> callback, AmConfig config);

    @Deprecated
    Future<Bundle> getAuthTokenByCredentials(Credentials credentials, YandexAccountManagerCallback<Bundle> callback, AmConfig config, Handler handler);

    Future<Bundle> authorizeByCookie(String host, String cookie, AmConfig config, YandexAccountManagerCallback<Bundle> callback);

    @Deprecated
    Future<Bundle> getPaymentToken(Credentials credentials, YandexAccountManagerCallback<Bundle> callback, AmConfig config);

    @Deprecated
    Future<Bundle> getPaymentToken(Credentials credentials, YandexAccountManagerCallback<Bundle> callback, AmConfig config, Handler handler);

    Future<Bundle> subscribeToService(Account account, int serviceCode, AmConfig config, YandexAccountManagerCallback<Bundle> callback);

    /**
     * Unlike the Future-based calls, these return the platform AccountManagerFuture and take the
     * platform callback type.
     */
    AccountManagerFuture<Bundle> getAuthToken(Account account, AccountManagerCallback<Bundle> callback, AmConfig amConfig);

    AccountManagerFuture<Bundle> getAuthToken(Account account, AccountManagerCallback<Bundle> callback, AmConfig amConfig, Handler handler);

    /**
     * Returns the token string directly instead of a future, and throws OperationCanceledException
     * or IOException.
     */
    String blockingGetAuthToken(Account account, AmConfig amConfig) throws OperationCanceledException, IOException;

    void invalidateAuthToken(String authToken);

    AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean> callback, Handler handler);

    /**
     * Callback, config and activity may each be null; callers must handle EmptyXTokenException.
     */
    void updateAccountUserInfo(String accountName, @Nullable YandexAccountUpdateCallback callback, @Nullable AmConfig config, @Nullable Activity activity) throws EmptyXTokenException;

    void addAccount(YandexAccount account);

    void addAccountFromActivity(Activity activity, int requestCode, AmConfig config);

    void addAccountFromFragment(Fragment fragment, int requestCode, AmConfig config);

    /**
     * Support-library fragment counterpart of the platform Fragment overload above.
     */
    void addAccountFromFragment(android.support.v4.app.Fragment fragment, int requestCode, AmConfig config);
}
