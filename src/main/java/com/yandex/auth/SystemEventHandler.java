/*
 * Routes incoming broadcasts by action. The two retail actions are copied into an explicit intent
 * for BackupAccountsService and started as a service, so their extras travel with them. Every
 * other intent is turned by IntentTaskFactory into commands and submitted to the shared
 * CommandExecutor, so onReceive itself only dispatches.
 */
package com.yandex.auth;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.yandex.auth.async.CommandExecutor;
import com.yandex.auth.sync.BackupAccountsService;
import com.yandex.auth.sync.command.IntentTaskFactory;
import com.yandex.auth.util.CommonUtils;

/**
 * The manifest's receiver of account manager events: accounts changed in another AM app, AM
 * packages added, changed or removed, and the retail backup and clear requests. The retail
 * requests are handed on to BackupAccountsService, whose parser reads them; the others become
 * IntentTaskFactory's commands on the command executor.
 */
public class SystemEventHandler extends BroadcastReceiver {
    static {
        CommonUtils.getClassTag(SystemEventHandler.class);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        new StringBuilder("onReceive: ").append(intent);
        // Only these two actions skip the command factory; any other action, including one the
        // factory does not know, is handed to IntentTaskFactory.parse.
        if ("com.yandex.action.BACKUP_RETAIL".equals(action) || "com.yandex.action.CLEAR_RETAIL".equals(action)) {
            // The copy keeps the action, data and extras the service reads, and setComponent then
            // makes it explicit for this package's service class.
            Intent serviceIntent = new Intent(intent);
            serviceIntent.setComponent(new ComponentName(context, BackupAccountsService.class));
            context.startService(serviceIntent);
        } else {
            CommandExecutor.getInstance().submitCommands(IntentTaskFactory.getInstance().parse(intent));
        }
    }
}
