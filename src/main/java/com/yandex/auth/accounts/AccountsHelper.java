/*
 * Marks the first copy of accounts as done by saving the given build through StartupManager, the
 * same store that VersionUpdateCommand writes.
 */
package com.yandex.auth.accounts;

import android.content.Context;

/**
 * Book-keeping after the first copy of accounts from the master app.
 */
final class AccountsHelper {
    private AccountsHelper() {
    }

    /**
     * Records the build, as VersionUpdateCommand does, so the start-up treats it as seen.
     */
    static void onInitialSyncFinished(Context context, String build) {
        StartupManager.savePreviousVersion(context, build);
    }
}
