/*
 * Runs on the main looper. It builds an account manager from the startup config as it stands at
 * run time and the owning command's context, then calls sync.
 */
package com.yandex.auth.sync.command;

import com.yandex.auth.AmConfig;
import com.yandex.auth.accounts.AccountManagerApi;
import com.yandex.auth.accounts.AccountManagerFactory;
import com.yandex.auth.accounts.StartupManager;

final class MainThreadRunnable implements Runnable {
    private MainThreadCommand owner;

    MainThreadRunnable(final MainThreadCommand originalCommand)
    {
        owner = originalCommand;
    }

    @Override
    public final void run() {
        final AmConfig config = StartupManager.getConfig().config;
        final AccountManagerApi accountManager = AccountManagerFactory.createManager(owner.context, config);
        accountManager.sync();
    }
}
