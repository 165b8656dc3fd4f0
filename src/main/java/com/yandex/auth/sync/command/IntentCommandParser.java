/*
 * Maps an incoming intent's action to commands: a cache flush with its retry count, a retail token
 * fetch with a checked authority, or a retail clear. A null intent, a null action or an unknown
 * action yields an empty list, never null. The parser is a lazily created singleton.
 */
package com.yandex.auth.sync.command;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.yandex.auth.sync.AmDetector;
import com.yandex.auth.util.AppContext;

import java.util.ArrayList;
import java.util.Collection;

public final class IntentCommandParser implements CommandParser {
    /**
     * Volatile so the unlocked first check in getInstance never sees a partly built object.
     */
    private static volatile IntentCommandParser instance;
    private static final Object lock = new Object();

    public static IntentCommandParser getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new IntentCommandParser();
                }
            }
        }

        return instance;
    }

    protected IntentCommandParser() {
    }

    /**
     * Parses intent for commands to process
     */
    @Override
    @NonNull
    public final Collection<Command> parse(final Intent intent) {
        final Collection<Command> commands = new ArrayList<Command>();
        final String action = (intent != null) ? intent.getAction() : null;

        if (action != null) {
            if ("com.yandex.auth.BackupAccountsService.CACHE_FLUSH".equals(action)) {
                // Defaults to 0 when absent, so a first delivery starts at the beginning of the
                // delay table.
                final int retryCount = intent.getIntExtra("retry_count", 0);
                CacheFlushCommand command = new CacheFlushCommand(action);
                command.retryCount = retryCount;
                commands.add(command);
            } else if ("com.yandex.action.BACKUP_RETAIL".equals(action)) {
                String retailAuthority = null;
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        retailAuthority = extras.getString("retail_authority");
                    }
                }
                // The authority is kept only if it matches an AM provider that AmDetector lists;
                // otherwise it becomes null and RetailTokenCommand stores nothing.
                if (retailAuthority != null && !isAmProviderAuthority(retailAuthority)) {
                    retailAuthority = null;
                }

                RetailTokenCommand tokenCommand = new RetailTokenCommand(action);
                tokenCommand.authority = retailAuthority;
                commands.add(tokenCommand);
            } else if ("com.yandex.action.CLEAR_RETAIL".equals(action)) {
                commands.add(new ClearRetailCommand(action));
            }
        }

        return commands;
    }

    /**
     * A null provider collection and null entries are skipped; the first matching authority
     * returns true.
     */
    private static boolean isAmProviderAuthority(final String authority) {
        final Context context = AppContext.getContext();
        final Collection<ProviderInfo> providers =
                AmDetector.getAllAmProviders(context.getPackageManager(), context.getPackageName());
        if (providers != null) {
            for (final ProviderInfo provider : providers) {
                if (provider != null && authority.equals(provider.authority)) {
                    return true;
                }
            }
        }
        return false;
    }
}
