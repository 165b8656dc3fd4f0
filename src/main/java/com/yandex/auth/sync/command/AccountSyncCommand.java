/*
 * Reconciles local AccountStorage with the system account manager, but only when this app is the
 * registered authenticator. If no authenticator exists yet and the provider resolver picks this
 * app, it first waits about ten seconds for one to appear. The accountsChanged flag sets the
 * direction. When it is false and storage holds accounts, the system list is rebuilt from storage;
 * otherwise storage is overwritten from the system. The shared SyncStateHolder.syncing flag blocks
 * change-driven runs, and ordinary runs clear it.
 */
package com.yandex.auth.sync.command;

import android.accounts.Account;

import com.yandex.auth.AmConfig;
import com.yandex.auth.accounts.AccountManagerApi;
import com.yandex.auth.accounts.AccountManagerFactory;
import com.yandex.auth.accounts.CachedYandexAccount;
import com.yandex.auth.accounts.StartupManager;
import com.yandex.auth.analytics.AccountsReporter;
import com.yandex.auth.sync.BackupBroadcaster;
import com.yandex.auth.sync.ProviderPackageResolver;
import com.yandex.auth.sync.SyncStateHolder;
import com.yandex.auth.sync.database.AccountStorage;
import com.yandex.auth.util.AccountUtils;
import com.yandex.auth.util.CommonUtils;

import java.util.List;

public final class AccountSyncCommand extends BaseSyncCommand {
    /**
     * Static, so it applies to every instance; when true, execute reports the system accounts to
     * analytics.
     */
    private static boolean forceUpdate = false;
    /**
     * Set by the creator before execute; true makes the system accounts the source of truth.
     */
    public boolean accountsChanged;
    private AccountManagerApi accountManager;
    private AccountsReporter analytics;

    public AccountSyncCommand(final String action) {
        super(action);

        final AmConfig config = StartupManager.getConfig().config;
        accountManager = AccountManagerFactory.createSystemManager(context, config);
        analytics = new AccountsReporter();
    }

    public static void setForceUpdate(boolean addedAm) {
        AccountSyncCommand.forceUpdate = addedAm;
    }

    @Override
    public final void execute() {
        final String masterPackage = accountResolver.findPackage();
        final String suggestedPackage = new ProviderPackageResolver(context).findPackage();

        new StringBuilder("masterPackage = ").append(masterPackage).append(", suggested = ").append(suggestedPackage);
        // Waiting only makes sense when no authenticator is registered and this app is the
        // suggested provider.
        final boolean masterNotFoundAndSelf = (masterPackage == null && context.getPackageName().equals(suggestedPackage));
        if (masterNotFoundAndSelf) {
            waitForMaster();
        }

        // Only the active authenticator reconciles; in any other app execute ends here.
        if (accountResolver.isResolvedToSelf()) {
            final List<CachedYandexAccount> localAccounts = getLocalAccounts();

            final List<CachedYandexAccount> systemAccounts = getSystemAccounts();
            final SyncStateHolder stateHolder = SyncStateHolder.getInstance();
            new StringBuilder("isBootInProgress: ").append(stateHolder.syncing);
            final boolean bootInProgress = stateHolder.syncing;

            new StringBuilder("Accounts changed: ").append(accountsChanged).append(", boot in progress:")
                    .append(bootInProgress);
            // While a switch of authenticator is in progress, change-driven runs are skipped.
            if (accountsChanged && bootInProgress) {
                return;
            }

            // Computed before any write, so it compares the two lists as they were at the start.
            final boolean accountsDiffer = !AccountUtils.sameAccounts(systemAccounts, localAccounts);

            // Example: no change and local storage holds [a] pushes [a] to the system; a change,
            // or empty local storage, copies the system list into storage.
            if (!accountsChanged && !localAccounts.isEmpty()) {
                insertAccountsToSystem(localAccounts);
            } else {
                final AccountStorage storage = new AccountStorage();
                storage.writeAccounts(systemAccounts);
            }

            if (accountsDiffer) {
                // The broadcast is sent only when the two lists differed at the start.
                BackupBroadcaster.createLoginAccountsChangedIntent(context);
            }
            // Only an ordinary run clears the flag set by AuthenticatorToggleCommand.
            if (!accountsChanged) {
                SyncStateHolder.getInstance().syncing = false;
            }

            if (forceUpdate) {
                Account[] accounts = accountManager.getSystemAccounts();
                analytics.reportAccounts(accounts);
            }

            getSystemAccounts();
            getLocalAccounts();


        }
    }

    /**
     * Makes one lookup, then up to five more spaced 2000 ms apart, so at most ten seconds of
     * sleep. An interrupted sleep is printed and polling continues. Returns whether a package was
     * found.
     */
    private boolean waitForMaster() {
        boolean success = false;

        int maxTries = 5;

        int counter;
        String masterName = accountResolver.findPackage();
        for (counter = 0; masterName == null && counter < maxTries; counter++, masterName = accountResolver.findPackage()) {
            try {
                Thread.sleep(2000);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }

        new StringBuilder("Tried to resolve master, attempts = ").append(counter).append(", package = ")
                .append(masterName);
        if (masterName != null) {
            success = true;
        }

        return success;
    }

    private static List<CachedYandexAccount> getLocalAccounts() {
        final AccountStorage storage = new AccountStorage();
        final List<CachedYandexAccount> localAccounts = storage.readAccounts();
        return localAccounts;
    }

    private List<CachedYandexAccount> getSystemAccounts() {
        return accountManager.collectAccounts(62, false, null, false);
    }

    /**
     * First removes system accounts whose names are absent from the local list, then adds each
     * local account whose type is not "managed_v1".
     */
    private void insertAccountsToSystem(final List<CachedYandexAccount> localAccounts) {
        new StringBuilder("Inserting accounts to system: ").append(AccountUtils.describeAccounts(localAccounts));
        for (final Account current : CommonUtils.nonNullIterable(accountManager.collectAccounts(62, false, null, false))) {
            // Remove accounts from system that are not present in our database
            if (!AccountUtils.hasAccountNamed(localAccounts, current.name)) {
                // Null callback and handler, so the result of this removal is not observed.
                accountManager.removeAccount(current, null, null);
            }
        }

        // Add local accounts to the system, skipping managed ones
        for (final CachedYandexAccount currentLocal : CommonUtils.nonNullIterable(localAccounts)) {
            if (!currentLocal.getAccountType().equals("managed_v1")) {
                accountManager.addAccount(currentLocal);
            }
        }
    }
}
