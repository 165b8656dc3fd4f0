/*
 * Turns a broadcast Intent into an ordered list of commands to run, through a lazily created
 * singleton. The intent's action decides the list. An accounts-changed broadcast yields backup,
 * cleanup and main-thread commands. Package-related broadcasts yield sync commands only when
 * AuthHelper reports a matching signature. A null intent, a null action or any other action gives
 * an empty list.
 */
package com.yandex.auth.sync.command;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.yandex.auth.AuthHelper;
import com.yandex.auth.util.AppContext;

import java.util.ArrayList;
import java.util.Collection;

public final class IntentTaskFactory implements CommandParser {
    private static final Object lock = new Object();
    private volatile static IntentTaskFactory instance;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, so only the first calls take the lock.
     */
    public static IntentTaskFactory getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new IntentTaskFactory();
                }
            }
        }
        return instance;
    }

    private IntentTaskFactory() {}

    @Override
    @NonNull
    public final Collection<Command> parse(Intent intent) {
        Collection<Command> result, commands;
        // Both names refer to the same list, so the early return and the final return hand back
        // the same kind of mutable collection.
        result = commands = new ArrayList<>();
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            return result;
        }

        boolean yandexAccountsChanged =
                "com.yandex.accounts.LOGIN_ACCOUNTS_CHANGED".equals(action);
        // Four actions count as package changes; for the removal action, true is passed to the
        // signature check as its third argument.
        boolean packageChanged =
                Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action) ||
                "com.yandex.auth.action.AM_PACKAGE_ADDED".equals(action) ||
                Intent.ACTION_PACKAGE_REMOVED.equals(action) ||
                "com.yandex.auth.action.AM_PACKAGE_CHANGED".equals(action);

        new StringBuilder("yandexAccountsChanged = ").append(yandexAccountsChanged).append(", packageSpecific = ").append(packageChanged);

        // The two flags never hold together, and the signature check runs only for package actions
        // because the else-if and && short-circuit it otherwise.
        if (yandexAccountsChanged) {
            commands.add(new BackupAccountsCommand(action));
            commands.add(new AccountCleanupCommand(action));
            commands.add(new MainThreadCommand(action));
        }
        else if (packageChanged && AuthHelper.hasMatchingSignature(AppContext.getContext(), intent, Intent.ACTION_PACKAGE_REMOVED.equals(action))) {
            // A package-changed action only resyncs accounts; the other package actions toggle the
            // authenticator before the sync.
            if ("com.yandex.auth.action.AM_PACKAGE_CHANGED".equals(action)) {
                commands.add(new AccountSyncCommand(action));
            } else {
                commands.add(new AuthenticatorToggleCommand(action));
                commands.add(new AccountSyncCommand(action));
            }

            // The cache flush always comes last, after the sync command, in every package branch
            // that passes the signature check.
            commands.add(new CacheFlushCommand(action));
        }

        return commands;
    }
}
