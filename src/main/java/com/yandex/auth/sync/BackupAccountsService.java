/*
 * An IntentService that turns each incoming intent into a batch of commands through the parser
 * singleton and passes the batch to the executor singleton. IntentService delivers intents one at
 * a time on its single worker thread and stops itself once the queue is empty.
 */
package com.yandex.auth.sync;

import android.app.IntentService;
import android.content.Intent;

import com.yandex.auth.async.CommandExecutor;
import com.yandex.auth.sync.command.IntentCommandParser;
import com.yandex.auth.util.CommonUtils;

/**
 * Runs the account cache commands that IntentCommandParser reads from its intents: the delayed
 * cache flush (BackupBroadcaster) and the retail backup and clear passed on by SystemEventHandler.
 * Each intent's commands run on the service's worker thread, one batch at a time with the command
 * executor's.
 */
public class BackupAccountsService extends IntentService {
    static {
        CommonUtils.getClassTag(BackupAccountsService.class);
    }

    public BackupAccountsService() {
        // The name given here labels the service's worker thread.
        super("BackupAccountsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        CommandExecutor.getInstance().runCommands(IntentCommandParser.getInstance().parse(intent));
    }
}
