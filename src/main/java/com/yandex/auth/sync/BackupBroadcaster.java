/*
 * Sends fixed-action broadcasts about retail data and account changes, and schedules delayed
 * starts of BackupAccountsService with a cache-flush action. Each broadcast helper returns the
 * intent it sent, and flushes are queued on a main-thread Handler created on first use.
 */
package com.yandex.auth.sync;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.yandex.auth.sync.database.AccountsUris;
import com.yandex.auth.util.CommonUtils;

public class BackupBroadcaster {
    static final String TAG = CommonUtils.getClassTag(BackupBroadcaster.class);

    /**
     * Created on the first flush and then reused, so every scheduled flush shares the main
     * looper's queue.
     */
    private static Handler handler;

    public static void sendDelayedFlush(final Context context, final int retryCount, final long delayMillis) {
        final Intent intent = new Intent();
        intent.setAction("com.yandex.auth.BackupAccountsService.CACHE_FLUSH");
        // The retry count reaches the service as an int extra.
        intent.putExtra("retry_count", retryCount);
        intent.setComponent(new ComponentName(context, BackupAccountsService.class));
        final ServiceStarter serviceStarter = new ServiceStarter(intent, context);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // The action string is the callbacks' token, so Handler.removeCallbacksAndMessages can
        // drop pending flushes. The time is in uptime: a delay of 5000 runs 5 s from now, not
        // counting deep sleep.
        handler.postAtTime(serviceStarter, "com.yandex.auth.BackupAccountsService.CACHE_FLUSH", delayMillis + SystemClock.uptimeMillis());
    }

    public static Intent createRetailBackupIntent(final Context context) {
        final Intent intent = new Intent();
        intent.setAction("com.yandex.action.BACKUP_RETAIL");
        intent.putExtra("retail_authority", AccountsUris.getRetailAuthority());
        return sendBroadcastIntent(context, intent);
    }

    public static Intent createClearRetailIntent(final Context context) {
        final Intent intent = new Intent();
        intent.setAction("com.yandex.action.CLEAR_RETAIL");
        return sendBroadcastIntent(context, intent);
    }

    public static Intent createLoginAccountsChangedIntent(final Context context) {
        final Intent intent = new Intent();
        intent.setAction("com.yandex.accounts.LOGIN_ACCOUNTS_CHANGED");
        return sendBroadcastIntent(context, intent);
    }

    private static Intent sendBroadcastIntent(final Context context, final Intent intent) {
        new StringBuilder("Start send broadcast intent: ").append(intent);
        // A broadcast without a permission, so it reaches every receiver registered for the
        // action.
        context.sendBroadcast(intent);
        return intent;
    }
}
