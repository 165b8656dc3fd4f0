/*
 * Account manager backed by an app-private database instead of the platform AccountManager. Every
 * operation reads the full stored list, then filters it or rewrites it. Saves, token invalidations
 * and removals also go to AccountSyncManager. Accounts count as current or old by matching their
 * type to the authenticator's current and old system types.
 */
package com.yandex.auth.accounts;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Handler;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Affinity;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.sync.AccountSyncManager;
import com.yandex.auth.sync.database.AccountStorage;
import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalAccountManager extends AbstractAccountManager {
    /**
     * The sync package's AccountStorage, not the platform wrapper of the same name in this
     * package.
     */
    private AccountStorage database;

    static {
        CommonUtils.getClassTag(LocalAccountManager.class);
    }

    public LocalAccountManager(AmConfig amConfig) {
        super(amConfig);
        this.database = new AccountStorage();
    }

    private static List<CachedYandexAccount> filterByType(List<CachedYandexAccount> list, String type) {
        List<CachedYandexAccount> arrayList = new ArrayList<>();
        for (CachedYandexAccount cachedYandexAccount : list) {
            if (cachedYandexAccount.type.equals(type)) {
                arrayList.add(cachedYandexAccount);
            }
        }
        return arrayList;
    }

    /**
     * Matches by name only; when no stored account has that name it yields null, which
     * getAccountKey and getAffinity pass on.
     */
    private YandexAccount findYandexAccount(Account account) {
        return AccountUtils.findByName((Iterable) this.database.readAccounts(), account.name);
    }

    @Override
    public final boolean saveAccount(CachedYandexAccount cachedYandexAccount) {
        new StringBuilder("Adding account to local DB:").append(cachedYandexAccount);
        if (cachedYandexAccount != null) {
            List<CachedYandexAccount> readAccounts = this.database.readAccounts();
            boolean merged;
            // Whether or not the list is empty, merged starts false; the loop below does not stop
            // at a match, so every stored entry equal to the new one is handled.
            if (readAccounts.isEmpty()) {
                merged = false;
            } else {
                merged = false;
                for (CachedYandexAccount storedAccount : readAccounts) {
                    if (cachedYandexAccount.equals(storedAccount)) {
                        // A stored entry is overwritten only when the new account has a valid
                        // password, but it counts as merged either way, so no duplicate is
                        // appended. Example: stored A with password x and an incoming A without a
                        // valid password leave [A(x)]; with valid password y the list becomes
                        // [A(y)].
                        if (cachedYandexAccount.hasValidPassword()) {
                            storedAccount.copyFrom(cachedYandexAccount);
                        }
                        merged = true;
                    }
                }
            }
            if (!merged) {
                readAccounts.add(cachedYandexAccount);
            }
            // The incoming object is queued even when a stored copy was updated instead, and then
            // the whole list is written back in one call.
            AccountSyncManager.getInstance().queueAccount(cachedYandexAccount);
            this.database.writeAccounts(readAccounts);
            return true;
        }
        return false;
    }

    @Override
    protected final void checkAccountAccess(Account account) {
    }

    @Override
    public final String getAccountKey(Account account) {
        YandexAccount findYandexAccount = findYandexAccount(account);
        return findYandexAccount != null ? findYandexAccount.getAccountType() : null;
    }

    @Override
    protected final String getAccountPackage() {
        return this.context.getPackageName();
    }

    @Override
    public final AmTypes$Affinity getAffinity(Account account) {
        YandexAccount findYandexAccount = findYandexAccount(account);
        return findYandexAccount != null ? findYandexAccount.getAffinity() : null;
    }

    @Override
    public final List<CachedYandexAccount> getCurrentAccounts() {
        return filterByType(this.database.readAccounts(), Authenticator.getCurrentAccountTypeInSystem());
    }

    @Override
    public final List<CachedYandexAccount> getOldAccounts() {
        return filterByType(this.database.readAccounts(), Authenticator.getOldAccountTypeInSystem());
    }

    @Override
    public final Account[] getSystemAccounts() {
        // Local accounts are not platform accounts, so this is always empty.
        return new Account[0];
    }

    @Override
    public void invalidateAuthToken(String token) {
        // The token is recorded for the sync manager before the base class invalidates it.
        AccountSyncManager.getInstance().addTokenToInvalidate(token);
        super.invalidateAuthToken(token);
    }

    @Override
    public final boolean isSystemManager() {
        return false;
    }

    @Override
    public AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean> accountManagerCallback, Handler handler) {
        // Removal is handed to the sync manager, which returns the future; the callback is wrapped
        // by wrapLoggingCallback first.
        return AccountSyncManager.getInstance().scheduleRemoval(account, wrapLoggingCallback(account, accountManagerCallback), handler);
    }
}
