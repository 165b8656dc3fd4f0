/*
 * Runs the inherited accounts backup with a null constructor argument and, when it finishes, tells
 * AccountsHelper that the initial sync is done.
 */
package com.yandex.auth.accounts;

import android.content.Context;

import com.yandex.auth.sync.command.BackupAccountsCommand;

final class InitialSyncCommand extends BackupAccountsCommand {

    private Context context2;

    InitialSyncCommand(Context context) {
        super(null);
        context2 = context;
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        AccountsHelper.onInitialSyncFinished(context2, "3464");
    }
}
