/*
 * Deletes login rows from the local AccountDatabaseHelper whose names no longer appear among the
 * accounts reported by the account manager. Example: manager has a and b, database has a, b and c,
 * so only c is deleted.
 */
package com.yandex.auth.sync.command;

import android.content.Context;

import com.yandex.auth.AuthHelper;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.accounts.AccountManagerApi;
import com.yandex.auth.accounts.AccountManagerFactory;
import com.yandex.auth.accounts.StartupManager;
import com.yandex.auth.db.AccountDatabaseHelper;
import com.yandex.auth.util.AppContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountCleanupCommand extends Command {
    static {
        AuthHelper.buildLogTag(AccountCleanupCommand.class);
    }

    public AccountCleanupCommand(String action) {
        super(action);
    }


    @Override
    public final void execute() {
        Context context = AppContext.getContext();
        AccountManagerApi accountManager = AccountManagerFactory
                .createManager(context, StartupManager.getConfig().config);

        AccountDatabaseHelper dbHelper = AccountDatabaseHelper.getInstance(context);

        // A set gives constant-time lookups in the loop below.
        Set<String> systemAccounts = new HashSet<String>();

        for (YandexAccount account : accountManager.getAccounts()) {
            systemAccounts.add(account.name);
        }

        List<String> databaseAccounts = dbHelper.getLogins();

        List<String> accountsToDelete = new ArrayList<String>();
        for (String databaseAccount : databaseAccounts) {
            if (!systemAccounts.contains(databaseAccount)) {
                accountsToDelete.add(databaseAccount);
            }
        }

        // The delete call is skipped when nothing is stale.
        if (accountsToDelete.size() > 0) {
            dbHelper.deleteLogins(accountsToDelete);
        }
    }
}
