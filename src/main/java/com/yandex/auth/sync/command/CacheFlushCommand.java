/*
 * Flushes AccountSyncManager's queued changes once the account manager reports ready. If it is not
 * ready, it schedules a delayed re-delivery through BackupBroadcaster with the next retry count.
 * The delay comes from the table, and no retry is scheduled once the table is used up.
 */
package com.yandex.auth.sync.command;

import android.content.Context;

import com.yandex.auth.accounts.AccountManagerApi;
import com.yandex.auth.accounts.AccountManagerFactory;
import com.yandex.auth.accounts.StartupManager;
import com.yandex.auth.AmConfig;
import com.yandex.auth.sync.AccountSyncManager;
import com.yandex.auth.sync.BackupBroadcaster;
import com.yandex.auth.util.AppContext;
import com.yandex.auth.util.CommonUtils;

class CacheFlushCommand extends RetryCommand {

    /**
     * Indexed by retryCount: count 0 waits 50 and hands on count 1; at count 5 no retry is
     * scheduled, so there are at most five retries.
     */
    private static final long[] retryDelays = {50, 100, 500, 2000, 10000};
    private Context context;

    static {
        CommonUtils.getClassTag(CacheFlushCommand.class);
    }

    CacheFlushCommand(final String action) {
        super(action);
        
        context = AppContext.getContext();
    }

    @Override
    public final void execute() {
        AccountManagerFactory.resetDecision();
        final AmConfig config = StartupManager.getConfig().config;
        final AccountManagerApi accountManager = AccountManagerFactory.createManager(context, config);

        if (accountManager.isReady()) {
            AccountSyncManager.getInstance().performSync(accountManager);
        } else {
            if (retryCount < retryDelays.length) {
                final long delay = retryDelays[retryCount];
                new StringBuilder("Scheduling cache flush retry #").append(retryCount)
                        .append(" with delay ").append(delay);
                // Passes one more than the current count, so each round moves one step along the
                // table.
                BackupBroadcaster.sendDelayedFlush(context, retryCount + 1, delay);
            }
        }
    }
}
