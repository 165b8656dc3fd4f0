/*
 * Account manager backed by the platform AccountManager. Each account is a platform account whose
 * password is the account password, with account_type, affinity and extra_data kept as user data.
 * readAccount reverses this mapping. Listing by current or old type queries the platform by type,
 * and removal goes straight to the platform.
 */
package com.yandex.auth.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Handler;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes$Affinity;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.data.AbstractExtraData;
import com.yandex.auth.data.ExtraDataFactory;
import com.yandex.auth.sync.AccountTypePackageResolver;
import com.yandex.auth.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemAccountManager extends AbstractAccountManager {
    /**
     * Its accountManager field is used directly for adding, password updates, listing all accounts
     * and removal.
     */
    private AccountStorage accountStore2;

    static {
        CommonUtils.getClassTag(SystemAccountManager.class);
    }

    public SystemAccountManager(AmConfig amConfig, AccountStorage accountStorage) {
        super(amConfig);
        this.accountStore2 = accountStorage;
    }

    @Override
    public final boolean saveAccount(CachedYandexAccount cachedYandexAccount) {
        new StringBuilder("Adding account to system:").append(cachedYandexAccount);
        if (cachedYandexAccount == null) {
            return false;
        }
        // An existing account with the same name and affinity absorbs the incoming data through
        // copyFrom, and that stored instance is what gets written.
        CachedYandexAccount findAccount = findAccount(cachedYandexAccount.name, cachedYandexAccount.getAffinity(), false);
        if (findAccount != null) {
            findAccount.copyFrom(cachedYandexAccount);
            cachedYandexAccount = findAccount;
        }
        AccountStorage accountStorage = this.accountStore2;
        String password = cachedYandexAccount.getPassword();
        AccountManager accountManager = accountStorage.accountManager;
        // addAccountExplicitly does nothing for an account that already exists, so the user data
        // and password are set separately afterwards; this way an existing account is updated as
        // well as a new one created.
        accountManager.addAccountExplicitly(cachedYandexAccount, password, null);
        accountStorage.setUserData(cachedYandexAccount, "account_type", cachedYandexAccount.getAccountType());
        // Stored in the enum's toString form and read back through AmTypes$Affinity.getValue in
        // getAffinity and readAccount.
        accountStorage.setUserData(cachedYandexAccount, "affinity", cachedYandexAccount.getAffinity().toString());
        accountStorage.setUserData(cachedYandexAccount, "extra_data", cachedYandexAccount.extraData.serialize());
        accountManager = accountStorage.accountManager;
        password = cachedYandexAccount.getPassword();
        accountManager.setPassword(cachedYandexAccount, password);
        return true;
    }

    @Override
    protected final void checkAccountAccess(Account account) {
        // The platform throws SecurityException when this app may not read the account's password,
        // so the call serves as the access check; the returned value is discarded.
        this.accountStore2.getPassword(account);
    }

    @Override
    public final String getAccountKey(Account account) {
        AccountStorage accountStorage = this.accountStore2;
        // Old-type accounts always map to managed_v1 without reading user data; other types return
        // the stored account_type, or null if none was set.
        if (Authenticator.getOldAccountTypeInSystem().equals(account.type)) {
            return "managed_v1";
        }
        return accountStorage.getUserData(account, "account_type");
    }

    @Override
    protected final String getAccountPackage() {
        // The package that registered the authenticator for the account type, which may be another
        // app.
        return new AccountTypePackageResolver(this.context).findPackage();
    }

    @Override
    public final AmTypes$Affinity getAffinity(Account account) {
        return AmTypes$Affinity.getValue(this.accountStore2.getUserData(account, "affinity"));
    }

    @Override
    public final List<CachedYandexAccount> getCurrentAccounts() {
        Account[] accountsByType = this.accountStore2.getAccountsByType(Authenticator.getCurrentAccountTypeInSystem());
        return toAccountList(accountsByType);
    }

    @Override
    public final List<CachedYandexAccount> getOldAccounts() {
        Account[] accountsByType = this.accountStore2.getAccountsByType(Authenticator.getOldAccountTypeInSystem());
        return toAccountList(accountsByType);
    }

    @Override
    public final Account[] getSystemAccounts() {
        // All accounts the platform exposes to this app, of any type.
        return this.accountStore2.accountManager.getAccounts();
    }

    private List<CachedYandexAccount> toAccountList(Account[] accountArr) {
        List<CachedYandexAccount> arrayList = new ArrayList<>();
        for (Account account : accountArr) {
            // readAccount returns null for accounts it skips, so the list may be shorter than the
            // platform array.
            CachedYandexAccount cachedAccount = readAccount(account);
            if (cachedAccount != null) {
                arrayList.add(cachedAccount);
            }
        }
        return arrayList;
    }

    private CachedYandexAccount readAccount(Account account) {
        String password;
        try {
            password = this.accountStore2.getPassword(account);
        } catch (SecurityException e) {
            // Accounts whose data this app may not read are skipped
            return null;
        }
        String extraData = this.accountStore2.getUserData(account, "extra_data");
        String affinity = this.accountStore2.getUserData(account, "affinity");
        // getAccountKey is reused so old-type accounts get managed_v1 here too.
        String accountKey = getAccountKey(account);
        AmTypes$Affinity affinityValue = AmTypes$Affinity.getValue(affinity);
        // Built by ExtraDataFactory.createLazy from the serialized string that saveAccount stored.
        AbstractExtraData data = ExtraDataFactory.createLazy(extraData);
        return new CachedYandexAccount(account.name, password, accountKey, data, affinityValue);
    }

    @Override
    public final boolean isSystemManager() {
        return true;
    }

    @Override
    public AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean> accountManagerCallback, Handler handler) {
        // The callback is wrapped by wrapLoggingCallback before the platform removes the account.
        return this.accountStore2.accountManager.removeAccount(account, wrapLoggingCallback(account, accountManagerCallback), handler);
    }
}
