/*
 * Copies the account list from the master instance's "account" provider into this app's own
 * AccountStorage. Nothing happens when findMasterUri returns null, which includes the case where
 * this app is the master. An empty source list never overwrites local data.
 */
package com.yandex.auth.sync.command;

import android.net.Uri;

import com.yandex.auth.accounts.CachedYandexAccount;
import com.yandex.auth.sync.database.AccountStorage;

import java.util.List;

public class BackupAccountsCommand extends BaseSyncCommand {

    public BackupAccountsCommand(final String action) {
        super(action);
    }

    @Override
    public final void execute() {
        final Uri sourceUri = findMasterUri("account");
        if (sourceUri != null) {
            final AccountStorage backupDatabase = new AccountStorage(sourceUri);
            final List<CachedYandexAccount> accounts = backupDatabase.readAccounts();
            new StringBuilder("Backing up from ").append(sourceUri).append(". Got ").append(accounts.size())
                    .append(" accounts");

            if (accounts.size() > 0) {
                final AccountStorage ourDatabase = new AccountStorage();
                ourDatabase.writeAccounts(accounts);
            }
        }
    }
}
