/*
 * Contract shared by the local and system account managers: saving and looking up cached accounts
 * and tokens, listing accounts by generation or uid, and switching and syncing them. Callers get
 * an implementation from AccountManagerFactory and need not know which store backs it.
 */
package com.yandex.auth.accounts;

import android.accounts.Account;
import android.content.Intent;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Affinity;
import com.yandex.auth.YandexAccountManagerContract;
import com.yandex.auth.login.AuthToken;

import java.util.List;

public interface AccountManagerApi extends YandexAccountManagerContract {
    /**
     * Both shown implementations return false only when given null and true otherwise.
     */
    boolean saveAccount(CachedYandexAccount cachedYandexAccount);

    List<CachedYandexAccount> collectAccounts(int filter, boolean strict, AmTypes$Affinity affinity, boolean includeOld);

    AuthToken findCachedLogin(String accountName, String client, String scope);

    CachedYandexAccount findAccountByName(String name);

    void saveCachedLogin(String accountName, AuthToken authToken, String scope);

    Intent buildExternalServiceIntent(AmConfig amConfig, int type);

    boolean isSystemManager();

    List<CachedYandexAccount> getOldAccounts();

    List<CachedYandexAccount> getCurrentAccounts();

    List<CachedYandexAccount> getAccountsByUid(String uid);

    String getAccountKey(Account account);

    /**
     * The local manager always returns an empty array here.
     */
    Account[] getSystemAccounts();

    AccountSwitcher getAccountSwitcher();

    void notifyAccountsUpdated();

    boolean isReady();

    void sync();
}
