/*
 * Collects the accounts registered in the system AccountManager under the old and current account
 * types, then tries to fill each one's token from content providers. It first queries the provider
 * at AuthHelper.getAccountUri(). Each name whose token is found leaves a pending set. Only if
 * names remain does it walk the other providers found by AmDetector, stopping once the set is
 * empty. The records returned are the system ones, with mXtoken overwritten wherever a provider
 * held a valid password under the same name.
 */
package com.yandex.auth.sync.database;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.yandex.auth.AmTypes$Affinity;
import com.yandex.auth.AuthHelper;
import com.yandex.auth.accounts.CachedYandexAccount;
import com.yandex.auth.analytics.ErrorAnalytics;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.data.AbstractExtraData;
import com.yandex.auth.data.ExtraDataFactory;
import com.yandex.auth.sync.AmDetector;
import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class AccountCollector {
    static {
        CommonUtils.getClassTag(AccountCollector.class);
    }

    /**
     * Example: the system holds a and b, and the primary provider has a valid token only for a;
     * the pending set becomes {b}, so other providers are queried until one supplies b or none are
     * left. A SecurityException is reported, and the list as built so far is returned.
     */
    public static Collection<CachedYandexAccount> collectAccounts() {
        Collection<CachedYandexAccount> systemAccounts = new ArrayList<>();
        Collection<CachedYandexAccount> amAccounts = new ArrayList<>();
        HashSet<String> amAccountsNames = new HashSet<>();
        try {
            systemAccounts = loadSystemAccounts();
            for (CachedYandexAccount account : systemAccounts) {
                amAccountsNames.add(account.name);
            }
            // сначала быстро поискать все аккаунты там, где может быть зарегистриован AM.
            // прекратить всё, если всё перепонаходили.
            if (!amAccountsNames.isEmpty()) {
                Uri amUri = AuthHelper.getAccountUri();
                amAccounts = queryAccounts(AppContext.getContext(), amUri);
                mergePasswords(systemAccounts, amAccounts, amAccountsNames);
            }

            // если что-то осталось, поискать другие AM
            if (!amAccountsNames.isEmpty()) {
                collectFromProviders(systemAccounts, amAccountsNames);
            }
        } catch (SecurityException e) {
            ErrorAnalytics.reportSystemAccountSecurityException(e);
        }
        return systemAccounts;
    }

    /**
     * Each account's user data supplies its type, affinity and extra data; a missing type falls
     * back to the given default. The AccountManager password becomes the initial token, which a
     * later merge may replace.
     */
    private static Collection<CachedYandexAccount> accountsFromManager(Account[] accounts,
            String accountTypeDefault, AccountManager accountManager) {
        Collection<CachedYandexAccount> accountRecords = new ArrayList<>();
        for (Account account : accounts) {
            String accountType = accountManager.getUserData(account, "account_type");
            if (accountType == null) {
                accountType = accountTypeDefault;
            }
            AmTypes$Affinity affinity = AmTypes$Affinity.getValue(
                    accountManager.getUserData(account, "affinity"));
            AbstractExtraData extraData = ExtraDataFactory.createLazy(
                    accountManager.getUserData(account, "extra_data"));
            String password = accountManager.getPassword(account);
            accountRecords.add(new CachedYandexAccount(account.name,
                    password, accountType, extraData, affinity));
        }

        return accountRecords;
    }

    /**
     * For each destination account, the first source entry with the same name and a valid password
     * wins, and the name leaves the diff set. Source entries without a valid password are skipped,
     * so that name stays pending for later providers. Duplicate destination names each get the
     * token.
     */
    private static void mergePasswords(Collection<CachedYandexAccount> dst, Collection<CachedYandexAccount> src, HashSet<String> diff) {
        for (CachedYandexAccount account : dst) {
            for (CachedYandexAccount cachedAccount : src) {
                if (account.name.equals(cachedAccount.name) && cachedAccount.hasValidPassword()) {
                    account.mXtoken = cachedAccount.getPassword();
                    diff.remove(account.name);
                    break;
                }
            }
        }
    }

    /**
     * Any exception while querying or parsing gives an empty list, and the cursor is closed on
     * every path, so one failing provider doesn't stop the search.
     */
    private static Collection<CachedYandexAccount> queryAccounts(final Context context, final Uri amUri) {
        Cursor cursor = null;
        List<CachedYandexAccount> list = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(amUri, null, null, null, null);
            list = AccountStorage.parseCursor(cursor);
        } catch (Exception e) {
            // falls back to an empty list
        } finally {
            CommonUtils.closeCursor(cursor);
        }
        return list != null ? list : Collections.<CachedYandexAccount>emptyList();
    }

    private static Collection<CachedYandexAccount> loadSystemAccounts() {
        Collection<CachedYandexAccount> systemAccounts = new ArrayList<>();
        AccountManager accountManager = AccountManager.get(AppContext.getContext());
        try {
            // Both lookups run before anything is added. A SecurityException in either one, caught
            // below, therefore leaves the list empty.
            final Account[] oldAccounts = accountManager.getAccountsByType(Authenticator.getOldAccountTypeInSystem());
            final Account[] accounts = accountManager.getAccountsByType(Authenticator.getCurrentAccountTypeInSystem());
            // Old-type accounts come first and default to "managed_v1"; current-type accounts
            // default to "login".
            systemAccounts.addAll(accountsFromManager(oldAccounts, "managed_v1", accountManager));
            systemAccounts.addAll(accountsFromManager(accounts, "login", accountManager));
        } catch (SecurityException e) {
            // ignore and empty
        }

        return systemAccounts;
    }

    /**
     * Emptiness is checked before each provider, so no further query runs once every name has a
     * token. Each provider's account URI is built from its authority.
     */
    private static void collectFromProviders(Collection<CachedYandexAccount> accounts, HashSet<String> amAccountsNames) {
        final Context context = AppContext.getContext();
        Collection<ProviderInfo> providers =
                AmDetector.getAllAmProviders(context.getPackageManager(), context.getPackageName());
        for (ProviderInfo provider : providers) {
            if (amAccountsNames.isEmpty()) {
                break;
            }
            final Collection<CachedYandexAccount> fromUri = queryAccounts(context, AccountUtils.buildAccountUri(provider.authority));
            mergePasswords(accounts, fromUri, amAccountsNames);
        }
    }
}
